/*
 * Holds one goods line of a service order as plain fields filled from server data: display names,
 * a picture reference, a list of labels, a unit price and a unit from SKUValue. Each getter
 * returns the held object itself, so a caller that changes the list or the price changes this line
 * too.
 */
package com.seldator.station.fragment;

import com.seldator.station.model.SKUValue;
import com.seldator.station.model.UnitPrice;

import java.io.Serializable;
import java.util.List;

/**
 * Goods line of a service order. Serializable because OrderMeetingItem and MeetingOrderDetail hold
 * it.
 */
public class OrderSku implements Serializable {
    private String name;
    private String productName;
    private String picture;
    /**
     * Labels shown for the product; the list is null until set, so callers must check it before
     * iterating.
     */
    private List<String> productLabel2;
    /**
     * Price of one unit, kept as a UnitPrice object rather than as a number.
     */
    private UnitPrice price;
    private SKUValue.SKUUnit unit;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public List<String> getProductLabel2() {
        return productLabel2;
    }

    public void setProductLabel2(List<String> productLabel2) {
        this.productLabel2 = productLabel2;
    }

    public UnitPrice getPrice() {
        return price;
    }

    public void setPrice(UnitPrice price) {
        this.price = price;
    }

    public SKUValue.SKUUnit getUnit() {
        return unit;
    }

    public void setUnit(SKUValue.SKUUnit unit) {
        this.unit = unit;
    }
}
