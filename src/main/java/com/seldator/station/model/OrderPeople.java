/*
 * A name-and-phone pair with plain accessors. It declares no serialVersionUID, so the JVM computes
 * one from the class shape, and changing the fields changes that value.
 */
package com.seldator.station.model;

import java.io.Serializable;

/**
 * Person invited to a meeting. Serializable because the invitation list travels in a Bundle.
 */
public class OrderPeople implements Serializable {
    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
