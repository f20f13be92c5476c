/*
 * Describes a temporary key sent for a device: device and group names, validity time, reason, logo
 * URL and key URL, all stored as strings. getValidTimeOfInt gives the numeric view of the validity
 * that KeySendType.getKeyMsg formats.
 */
package com.seldator.station.model;

import java.io.Serializable;

public class KeyTempSend implements Serializable {

    private String DeviceName;
    private String DeviceGroupName;
    private String ValidTime;
    private String ReasonName;
    private String LogoUrl;
    private String TempKeyUrl;

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    public String getDeviceGroupName() {
        return DeviceGroupName;
    }

    public void setDeviceGroupName(String deviceGroupName) {
        DeviceGroupName = deviceGroupName;
    }

    public String getValidTime() {
        return ValidTime;
    }

    /**
     * Parses ValidTime with Integer.valueOf and unboxes it, so "24" gives 24, while null or
     * non-numeric text throws NumberFormatException.
     */
    public int getValidTimeOfInt(){
        return Integer.valueOf(ValidTime);
    }

    public void setValidTime(String validTime) {
        ValidTime = validTime;
    }

    public String getReasonName() {
        return ReasonName;
    }

    public void setReasonName(String reasonName) {
        ReasonName = reasonName;
    }

    public String getLogoUrl() {
        return LogoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        LogoUrl = logoUrl;
    }

    public String getTempKeyUrl() {
        return TempKeyUrl;
    }

    public void setTempKeyUrl(String tempKeyUrl) {
        TempKeyUrl = tempKeyUrl;
    }
}
