/*
 * Two strings with plain accessors. value and desc are set separately, so nothing guarantees that
 * the shown text matches the value sent.
 */
package com.seldator.station.model;

/**
 * Appointment slot for a repair: value goes to the server, desc is shown.
 */
public class RepairTime {
    private String value;
    private String desc;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
