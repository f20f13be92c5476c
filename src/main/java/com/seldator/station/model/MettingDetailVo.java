/*
 * Extends MeetingRoom, so a detail object can be used wherever a MeetingRoom is expected. Every
 * accessor stores or returns the reference it is given. The picture and facility lists are not
 * copied, so editing a returned list edits this object.
 */
package com.seldator.station.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Meeting room detail: the fields of a list row and more. Coordinates and distance are text;
 * unitPrice is the price per interval.
 */
public class MettingDetailVo extends MeetingRoom {
    /**
     * Must be parsed before it can be used as a coordinate, and so must longitude; the caller has
     * to handle a null or empty string.
     */
    private String latitude;
    private String longitude;
    /**
     * Declared as ArrayList, so the setter accepts only that class or a subclass of it; the field
     * is null until set.
     */
    private ArrayList<String> pictures;
    private String description;
    private String availablePeriod;
    /**
     * Facilities of the room, one name each.
     */
    private List<String> configurationItem;
    /**
     * Null until set, so code that builds a share from it has to check for null first.
     */
    private MeetingShare shareModel;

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

    public MeetingShare getShareModel() {
        return shareModel;
    }

    public void setShareModel(MeetingShare shareModel) {
        this.shareModel = shareModel;
    }
}
