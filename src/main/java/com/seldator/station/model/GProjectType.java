/*
 * Holds a project's scId, name and city name as strings, all null until their setters run; no
 * parsing or checking is done, so values pass through as received.
 */
package com.seldator.station.model;

/**
 * Project (community) that the user may request a room key for; scId identifies it to the room
 * list.
 */
public class GProjectType {
    private String scId;
    private String name;
    private String cityName;

    public String getScId() {
        return scId;
    }

    public void setScId(String scId) {
        this.scId = scId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
