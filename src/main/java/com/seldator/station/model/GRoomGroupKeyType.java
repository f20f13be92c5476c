/*
 * Groups rooms under a name; the GRoomKeyType list is returned as is, so callers that edit it edit
 * the group. Both fields are null until set.
 */
package com.seldator.station.model;

import java.util.List;

/**
 * Rooms of one community, grouped under the community name.
 */
public class GRoomGroupKeyType {
    private String name;
    private List<GRoomKeyType> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<GRoomKeyType> getList() {
        return list;
    }

    public void setList(List<GRoomKeyType> list) {
        this.list = list;
    }
}
