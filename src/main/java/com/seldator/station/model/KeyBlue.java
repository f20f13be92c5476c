/*
 * Holds a Bluetooth key: device id, MAC, company code, password, end time, code and a signal
 * threshold. Field names keep the capitalised spelling of the service data while getters and
 * setters use bean names. The two ints read 0 when missing, which for RssiMin means a threshold of
 * 0 dBm.
 */
package com.seldator.station.model;

import java.io.Serializable;

/**
 * Bluetooth key as the key service sends it (capitalised names). Mapped one to one onto the SDK's
 * BlueKey; EndTime is text (yyMMddHHmm) and RssiMin the minimum signal strength (dBm).
 */
public class KeyBlue implements Serializable {
    private int DeviceId;
    /**
     * MAC of the door device as text; no format check is made here.
     */
    private String Mac;
    private String CompanyCode;
    private String BluePwd;
    private String EndTime;
    private String Code;
    private int RssiMin;

    public int getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(int deviceId) {
        DeviceId = deviceId;
    }

    public String getMac() {
        return Mac;
    }

    public void setMac(String mac) {
        Mac = mac;
    }

    public String getCompanyCode() {
        return CompanyCode;
    }

    public void setCompanyCode(String companyCode) {
        CompanyCode = companyCode;
    }

    public String getBluePwd() {
        return BluePwd;
    }

    public void setBluePwd(String bluePwd) {
        BluePwd = bluePwd;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public int getRssiMin() {
        return RssiMin;
    }

    public void setRssiMin(int rssiMin) {
        RssiMin = rssiMin;
    }
}
