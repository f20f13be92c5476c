/*
 * Holds a sound-wave key's fields: device id, company and device codes, the audio password, start
 * and end times as text, and a code. Fields keep the capitalised names of the service data while
 * the accessors use normal bean names, so a mapper that works by field name sees the capitalised
 * form. DeviceId reads 0 when absent.
 */
package com.seldator.station.model;

import java.io.Serializable;

/**
 * Sound-wave key as the key service sends it (capitalised names). Mapped one to one onto the SDK's
 * AudioKey; DeviceId is the only number.
 */
public class KeyAudio implements Serializable {
    private int DeviceId;
    private String CompanyCode;
    private String DeviceCode;
    private String AudioPwd;
    /**
     * Start and end are strings, so comparing them with the current time needs parsing first.
     */
    private String StartTime;
    private String EndTime;
    private String Code;

    public int getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(int deviceId) {
        DeviceId = deviceId;
    }

    public String getCompanyCode() {
        return CompanyCode;
    }

    public void setCompanyCode(String companyCode) {
        CompanyCode = companyCode;
    }

    public String getDeviceCode() {
        return DeviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        DeviceCode = deviceCode;
    }

    public String getAudioPwd() {
        return AudioPwd;
    }

    public void setAudioPwd(String audioPwd) {
        AudioPwd = audioPwd;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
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
}
