/*
 * Holds one entry of a key request log as five strings: who asked, which room and city, when, and
 * the state text. Nothing is converted, so createTime stays in the server's text format and the
 * state has no numeric form.
 */
package com.seldator.station.model;

/**
 * One entry of the user's own key request log; stateString is the state as text.
 */
public class GRoomRecordType {
    private String name;
    private String roomName;
    private String cityName;
    private String createTime;
    private String stateString;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getStateString() {
        return stateString;
    }

    public void setStateString(String stateString) {
        this.stateString = stateString;
    }
}
