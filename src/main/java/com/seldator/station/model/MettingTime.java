/*
 * Start and end are plain text and are never parsed, and nothing checks that the end comes after
 * the start; status is 0 when it is never set.
 */
package com.seldator.station.model;

/**
 * Time slot of a meeting room on one day ("HH:mm"); status 1 means taken.
 */
public class MettingTime {
    private String startTime;
    private String endTime;
    private int status;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
