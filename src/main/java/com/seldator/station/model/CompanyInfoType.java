/*
 * Holds an enterprise's profile: ids, full and short names, trade, founder, founding time,
 * registered address and current city with their ids, head count, payment authority text, profile,
 * logo, admin and notice flags, and a review status with its rejection message. Every method only
 * reads or writes one field; nothing is derived or validated. The two boolean flags each have two
 * setters, setIsAdmin and setAdmin, setIsNotice and setNotice, that write the same field, so
 * either name sets it.
 */
package com.seldator.station.model;

import java.io.Serializable;

public class CompanyInfoType implements Serializable {

    // 企业ID
    private String enterpriseId;
    // 企业全称
    private String fullName;

    // 企业简称
    private String shortName;
    // 行业
    private String trade;
    // 行业id
    private String tradeId;
    // 创始人姓名
    private String founderName;
    // 创建企业时间
    private long setUpTime;
    // 注册地址
    private String registeredAddress;
    // 注册地址id
    private String registeredAddressId;
    // 当前城市
    private String currentCity;
    // 当前城市id
    private String currentCityId;
    // 当前人数
    private String peopleNumber;
    // 授权信息
    private String paymentAuthority;
    // 简介
    private String profile;
    // 是否管理员
    private boolean isAdmin;
    // 是否通知
    private boolean isNotice;

    public String getCurrentCity() {
        return currentCity;
    }

    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }

    public String getCurrentCityId() {
        return currentCityId;
    }

    public void setCurrentCityId(String currentCityId) {
        this.currentCityId = currentCityId;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getFounderName() {
        return founderName;
    }

    public void setFounderName(String founderName) {
        this.founderName = founderName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    /**
     * Writes the same isAdmin field as setAdmin further down; the two differ only in name.
     */
    public void setIsAdmin(boolean admin) {
        isAdmin = admin;
    }

    public boolean isNotice() {
        return isNotice;
    }

    public void setIsNotice(boolean notice) {
        isNotice = notice;
    }

    /**
     * The logo field is declared just below these accessors rather than with the others.
     */
    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    // 公司logo
    private String logo;
    /**
     * Authorization info is a String here, while EmployeeType keeps its paymentAuthority as an
     * int.
     */
    public String getPaymentAuthority() {
        return paymentAuthority;
    }

    public void setPaymentAuthority(String paymentAuthority) {
        this.paymentAuthority = paymentAuthority;
    }

    /**
     * The head count is stored and returned as text and is never parsed to a number.
     */
    public String getPeopleNumber() {
        return peopleNumber;
    }

    public void setPeopleNumber(String peopleNumber) {
        this.peopleNumber = peopleNumber;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getRegisteredAddress() {
        return registeredAddress;
    }

    public void setRegisteredAddress(String registeredAddress) {
        this.registeredAddress = registeredAddress;
    }

    public String getRegisteredAddressId() {
        return registeredAddressId;
    }

    public void setRegisteredAddressId(String registeredAddressId) {
        this.registeredAddressId = registeredAddressId;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    /**
     * Writes the same isNotice field as setIsNotice.
     */
    public void setNotice(boolean notice) {
        isNotice = notice;
    }

    /**
     * Kept as a long, unlike the text fields, and 0 when never set.
     */
    public long getSetUpTime() {
        return setUpTime;
    }

    public void setSetUpTime(long setUpTime) {
        this.setUpTime = setUpTime;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getTrade() {
        return trade;
    }

    public void setTrade(String trade) {
        this.trade = trade;
    }

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    /**
     * An int code whose values this class does not define; 0 until setStatus is called.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Per the field comment it is filled only on a rejected review, so it stays null unless set.
     */
    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    //企业状态
    private int status;

    //如果审核拒绝，拒绝原因
    private String statusMessage;
}
