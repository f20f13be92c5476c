/*
 * Pairs a room id with its name as two strings, both null until set; no check ties the name to the
 * id.
 */
package com.seldator.station.model;

/**
 * Room of a project that a key can be requested for.
 */
public class GRoomType {
    private String roomId;
    private String roomName;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
