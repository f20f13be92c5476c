/*
 * Describes one room in a list: id, name, picture reference, address, distance text,
 * estimateStationNum and a unit price object. Distance and estimateStationNum are text, so sorting
 * rooms by either needs parsing first. Every field is null until its setter runs.
 */
package com.seldator.station.model;

/**
 * Meeting room as one row of the room list.
 */
public class MeetingRoom {
    private String id;
    private String name;
    private String picture;
    private String detailAddress;
    private String distance;
    private String estimateStationNum;
    /**
     * Price per unit as a UnitPrice object; null when absent, so read it only after a check.
     */
    private UnitPrice unitPrice;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getEstimateStationNum() {
        return estimateStationNum;
    }

    public void setEstimateStationNum(String estimateStationNum) {
        this.estimateStationNum = estimateStationNum;
    }

    public UnitPrice getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(UnitPrice unitPrice) {
        this.unitPrice = unitPrice;
    }
}
