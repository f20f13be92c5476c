/*
 * Holds a repair order as fifteen strings with one getter and setter each. No field is parsed,
 * checked or derived from another, so every value reaches callers exactly as it was set and stays
 * null until then.
 */
package com.seldator.station.model;

/**
 * Repair order. Every field is text, status included.
 */
public class OrderDetailType {
    private String orderId;
    /**
     * Compared as a string, never as a number. It is null until set, so call equals on the
     * expected value rather than on this field.
     */
    private String status;
    private String address;
    /**
     * Has the same name as the circleName field of RepairAddressType, but nothing here links the
     * two objects.
     */
    private String circleName;
    private String projectName;
    private String room;
    private String contactName;
    /**
     * Stored as given; no format check or normalisation happens here.
     */
    private String contactPhone;
    /**
     * Kept as text. Ordering orders by it or doing date arithmetic needs parsing first, because
     * string order matches time order only when the format has a fixed width.
     */
    private String createTime;
    private String faultDesc;
    /**
     * A single string, unlike the picture list of MettingDetailVo; nothing here splits it into
     * parts.
     */
    private String faultPicture;
    private String faultType;
    private String goods;
    /**
     * Also text; it is neither tied to createTime nor checked against it.
     */
    private String subscribeDate;
    private String tip;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFaultDesc() {
        return faultDesc;
    }

    public void setFaultDesc(String faultDesc) {
        this.faultDesc = faultDesc;
    }

    public String getFaultPicture() {
        return faultPicture;
    }

    public void setFaultPicture(String faultPicture) {
        this.faultPicture = faultPicture;
    }

    public String getFaultType() {
        return faultType;
    }

    public void setFaultType(String faultType) {
        this.faultType = faultType;
    }

    public String getGoods() {
        return goods;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    public String getSubscribeDate() {
        return subscribeDate;
    }

    public void setSubscribeDate(String subscribeDate) {
        this.subscribeDate = subscribeDate;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
