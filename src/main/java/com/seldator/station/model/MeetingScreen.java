/*
 * Holds a history flag, an int count and a MeetingPosition for meeting screening, with plain
 * accessors; they start as false, 0 and null.
 */
package com.seldator.station.model;

public class MeetingScreen {
    boolean history;
    int num;
    MeetingPosition position;

    public MeetingPosition getPosition() {
        return position;
    }

    public void setPosition(MeetingPosition position) {
        this.position = position;
    }

    public boolean isHistory() {
        return history;
    }

    public void setHistory(boolean history) {
        this.history = history;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
