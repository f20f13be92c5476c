/*
 * Four strings with plain accessors and no checks. Unlike StaffType, which has the same first
 * three fields, this class adds avatar and does not implement Serializable.
 */
package com.seldator.station.model;

/**
 * Logged-in user.
 */
public class User {
    private String id;
    private String phone;
    private String username;
    private String avatar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
