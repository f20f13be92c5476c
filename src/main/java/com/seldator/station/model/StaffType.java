/*
 * Has the same fields as the first three of User (id, phone, username), but it is a separate class
 * and, unlike User, it is Serializable. Turning a User into one means copying the fields one by
 * one.
 */
package com.seldator.station.model;

import java.io.Serializable;

/**
 * Member who made a ledger entry.
 */
public class StaffType implements Serializable {
    private String id;
    private String phone;
    private String username;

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
}
