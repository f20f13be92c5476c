/*
 * Describes a visitor key record with the same device, validity, reason, logo and key URL strings
 * as KeyTempSend, plus a creation time and a list of open logs. Unlike KeyTempSend it has no
 * numeric view of ValidTime; every getter returns its value as stored. Field names are capitalized
 * while the accessors use camel case.
 */
package com.seldator.station.model;

import java.io.Serializable;
import java.util.List;

public class KeyVisitor implements Serializable {


    /**
     * Held by reference and null until setOpenLogs is called.
     */
    private List<String> OpenLogs;
    private String DeviceName;
    private String DeviceGroupName;
    private String ValidTime;
    private String CreateTime;
    private String ReasonName;
    private String LogoUrl;
    private String TempKeyUrl;

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getDeviceGroupName() {
        return DeviceGroupName;
    }

    public void setDeviceGroupName(String deviceGroupName) {
        DeviceGroupName = deviceGroupName;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    public String getLogoUrl() {
        return LogoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        LogoUrl = logoUrl;
    }

    public String getReasonName() {
        return ReasonName;
    }

    public void setReasonName(String reasonName) {
        ReasonName = reasonName;
    }

    public String getTempKeyUrl() {
        return TempKeyUrl;
    }

    public void setTempKeyUrl(String tempKeyUrl) {
        TempKeyUrl = tempKeyUrl;
    }

    public String getValidTime() {
        return ValidTime;
    }

    public void setValidTime(String validTime) {
        ValidTime = validTime;
    }

    public List<String> getOpenLogs() {
        return OpenLogs;
    }

    public void setOpenLogs(List<String> openLogs) {
        OpenLogs = openLogs;
    }
}
