/*
 * Carries one room key request or grant as eight string fields: its id, the person's name,
 * nickname and mobile, the room name, the creation time, and the state in two forms. Nothing is
 * parsed, so createTime stays text as the service sends it.
 */
package com.seldator.station.model;

/**
 * Room key request or grant record of the access-control service. state is the raw state and
 * stateValue its text.
 */
public class GRoomApplyType {
    private String id;
    private String name;
    private String nickname;
    private String mobile;
    private String roomName;
    private String createTime;
    /**
     * Kept as a string, so any check on it must compare text; stateValue carries the readable form
     * for display.
     */
    private String state;
    private String stateValue;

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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStateValue() {
        return stateValue;
    }

    public void setStateValue(String stateValue) {
        this.stateValue = stateValue;
    }
}
