/*
 * Holds one temporary key reason: id and name as text, and a validity length as an int. A missing
 * ValidTime reads as 0.
 */
package com.seldator.station.model;

/**
 * Reason a temporary key can be sent for; ValidTime is how long such a key stays valid.
 */
public class KeyReason {
    private String Id;
    private String Name;
    private int ValidTime;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getValidTime() {
        return ValidTime;
    }

    public void setValidTime(int validTime) {
        ValidTime = validTime;
    }
}
