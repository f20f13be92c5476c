/*
 * A value id and a label with plain accessors. The id defaults to 0 and the label to null until
 * set, and neither is checked.
 */
package com.seldator.station.model;

import java.io.Serializable;

/**
 * One value of a product attribute.
 */
public class SKUAttrsValue implements Serializable {
    private int id;
    private String label;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
