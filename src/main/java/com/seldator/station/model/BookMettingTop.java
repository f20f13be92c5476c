/*
 * Describes one day cell of a booking date strip: the server's date, weekday and status, plus a
 * flag the screen flips when the cell is chosen. All fields are primitives, so an unset date or
 * status reads as 0.
 */
package com.seldator.station.model;

import java.io.Serializable;

/**
 * One bookable day in the date strip of the booking screen. bookingDate is epoch ms, week is the
 * day of the week and status the day's state from the server; select is only the UI choice.
 */
public class BookMettingTop implements Serializable {
    private long bookingDate;
    private int week;
    private int status;
    private boolean select;

    public long getBookingDate() {
        return bookingDate;
    }

    public void setBookingDate(long bookingDate) {
        this.bookingDate = bookingDate;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Changes only the UI mark; the server status in status is left untouched.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }
}
