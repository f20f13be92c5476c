/*
 * Collects what a booking needs before it is sent: room id, name and address, estimateStationNum
 * and the time interval as text, the weekday, the chosen day and times, and the quoted amount.
 * Only week and selectDate are primitives, so they read 0 until set while every other field is
 * null.
 */
package com.seldator.station.model;

import java.io.Serializable;

/**
 * Meeting room booking being made: the room as the server describes it for the chosen day, plus the
 * day (epoch ms), the chosen start and end ("HH:mm") and the price the server quoted.
 */
public class MeetingBookMsg implements Serializable {
    private String id;
    private String name;
    private String detailAddress;
    private String estimateStationNum;
    /**
     * Interval text as the server gives it; nothing here uses it to check the chosen start and
     * end.
     */
    private String timeInterval;
    private int week;
    /**
     * Day only; combining it with a time such as "09:30" means parsing that text and adding its
     * hours and minutes.
     */
    private long selectDate;
    private String selectStartTime;
    private String selectEndTime;
    /**
     * Amount stays a string, so it is shown as given; arithmetic on it needs parsing first.
     */
    private String amount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getEstimateStationNum() {
        return estimateStationNum;
    }

    public void setEstimateStationNum(String estimateStationNum) {
        this.estimateStationNum = estimateStationNum;
    }

    public String getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(String timeInterval) {
        this.timeInterval = timeInterval;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public long getSelectDate() {
        return selectDate;
    }

    public void setSelectDate(long selectDate) {
        this.selectDate = selectDate;
    }

    public String getSelectStartTime() {
        return selectStartTime;
    }

    public void setSelectStartTime(String selectStartTime) {
        this.selectStartTime = selectStartTime;
    }

    public String getSelectEndTime() {
        return selectEndTime;
    }

    public void setSelectEndTime(String selectEndTime) {
        this.selectEndTime = selectEndTime;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
