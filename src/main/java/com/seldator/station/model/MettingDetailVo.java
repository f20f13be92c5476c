package com.seldator.station.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Meeting room detail. Coordinates and distance are text; unitPrice is the price per interval.
 */
public class MettingDetailVo {
    private String id;
    private String name;
    private String detailAddress;
    private String distance;
    private String estimateStationNum;
    private String latitude;
    private String longitude;
    private ArrayList<String> pictures;
    private String description;
    private String availablePeriod;
    /**
     * Facilities of the room, one name each.
     */
    private List<String> configurationItem;
    private UnitPrice unitPrice;
    private MeetingShare shareModel;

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

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public ArrayList<String> getPictures() {
        return pictures;
    }

    public void setPictures(ArrayList<String> pictures) {
        this.pictures = pictures;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAvailablePeriod() {
        return availablePeriod;
    }

    public void setAvailablePeriod(String availablePeriod) {
        this.availablePeriod = availablePeriod;
    }

    public List<String> getConfigurationItem() {
        return configurationItem;
    }

    public void setConfigurationItem(List<String> configurationItem) {
        this.configurationItem = configurationItem;
    }

    public UnitPrice getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(UnitPrice unitPrice) {
        this.unitPrice = unitPrice;
    }

    public MeetingShare getShareModel() {
        return shareModel;
    }

    public void setShareModel(MeetingShare shareModel) {
        this.shareModel = shareModel;
    }
}
