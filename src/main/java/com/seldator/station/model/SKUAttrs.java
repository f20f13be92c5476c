/*
 * Holds the attribute id, its shown label and the list of allowed values. The list is stored and
 * returned as the same reference, so a caller that edits the returned list edits this attribute.
 */
package com.seldator.station.model;

import java.io.Serializable;
import java.util.List;

/**
 * Attribute of a product (e.g. size) with the values it can take.
 */
public class SKUAttrs implements Serializable {
    private int id;
    private String label;
    private List<SKUAttrsValue> values;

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

    public List<SKUAttrsValue> getValues() {
        return values;
    }

    public void setValues(List<SKUAttrsValue> values) {
        this.values = values;
    }
}
