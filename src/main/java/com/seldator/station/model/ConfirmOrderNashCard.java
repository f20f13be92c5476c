/*
 * Same available and unavailable split as ConfirmOrderCoupon, for NashCard objects; the lists are
 * held by reference and null until set.
 */
package com.seldator.station.model;

import java.util.ArrayList;

public class ConfirmOrderNashCard {
    ArrayList<NashCard> available;
    ArrayList<NashCard> unavailable;

    public ArrayList<NashCard> getUnavailable() {
        return unavailable;
    }

    public void setUnavailable(ArrayList<NashCard> unavailable) {
        this.unavailable = unavailable;
    }

    public ArrayList<NashCard> getAvailable() {
        return available;
    }

    public void setAvailable(ArrayList<NashCard> available) {
        this.available = available;
    }
}
