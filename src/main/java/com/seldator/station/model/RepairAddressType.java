/*
 * Flat record of one address with thirteen string fields and plain accessors. The split parts
 * (city, district, circle, project, building, room) and the ready-made address string are stored
 * independently, so nothing keeps address in step with the parts when one of them changes.
 */
package com.seldator.station.model;

import java.io.Serializable;

/**
 * Work space address that a repair or cleaning can be ordered for, taken from a contract. Dates,
 * state and the selected flag are kept as text.
 */
public class RepairAddressType implements Serializable {
    /**
     * The class does not override equals, so comparing two address objects compares references,
     * not ids.
     */
    private String id;
    private String contractNo;
    private String cityName;
    private String districtName;
    private String circleName;
    private String projectName;
    private String buildingName;
    private String roomName;
    private String address;
    /**
     * Kept as text, like endDate. Checking whether today falls between the two needs both of them
     * parsed, and neither is checked here for order or format.
     */
    private String beginDate;
    private String endDate;
    /**
     * A string, not an enum or an int, so it is compared as text.
     */
    private String state;
    /**
     * A string rather than a boolean, so the test for the selected entry compares text. It is null
     * when never set, so call equals on the expected value, not on this field.
     */
    private String selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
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

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
