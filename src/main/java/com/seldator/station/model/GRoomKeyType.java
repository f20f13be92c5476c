/*
 * Describes one administered room with eight text fields: two ids, the room's name and number, the
 * names of its community, building and company, and an admin marker. Both id and roomId are kept,
 * so callers must pick the one their request expects. No field is parsed or checked here.
 */
package com.seldator.station.model;

/**
 * Room the user administers and can grant keys for. isAdmin is text, as the service sends it.
 */
public class GRoomKeyType {
    private String id;
    private String roomId;
    private String roomName;
    private String roomNo;
    private String communityName;
    private String buildingName;
    private String companyName;
    /**
     * Admin marker as text; a yes or no test needs a string comparison, since no boolean form is
     * kept.
     */
    private String isAdmin;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }
}
