/*
 * Five strings with one getter and setter each. Price and area are not numbers here, so sorting or
 * filtering offers by them needs the caller to parse them first and to expect a null or empty
 * value.
 */
package com.seldator.station.model;

/**
 * Shared house offer shown on a web page; all values are text.
 */
public class ShareHouseType {
    private String area;
    private String business;
    private String price;
    /**
     * Text, not a code, so it is compared as a string.
     */
    private String type;
    private String unitName;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
