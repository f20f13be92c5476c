/*
 * Wraps a string-keyed table of request parameters so it can travel as one Serializable object;
 * every value in the table must itself be serializable for the object to be written out.
 */
package com.seldator.station.model;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Request parameters of an order being confirmed, carried between the confirm screens in a Bundle.
 * The table is handed over as is, so a screen that changes it changes the caller's copy.
 */
public class ConfirmOrderParams implements Serializable {
    private Hashtable<String, Object> params;

    public Hashtable<String, Object> getParams() {
        return params;
    }

    public void setParams(Hashtable<String, Object> params) {
        this.params = params;
    }
}
