/*
 * One purchasable variant: an id, name and picture plus a price, an optional upper price and the
 * unit that both prices refer to. The money and unit parts are nested objects, so each getter can
 * return null, and callers read an amount through two levels, e.g. getPrice().getAmount().
 */
package com.seldator.station.model;

import java.io.Serializable;

/**
 * One SKU of a product. maxPrice is set only when the price is a range, and the lists then show
 * price as a "from" price.
 */
public class SKUValue implements Serializable {
    private int id;
    private String name;
    private String pic;
    private UnitPrice price;
    /**
     * Test it for null before reading its amount. A non-null value whose amount equals that of
     * price still counts as a range, since nothing here compares the two.
     */
    private UnitPrice maxPrice;
    private SKUUnit unit;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public UnitPrice getPrice() {
        return price;
    }

    public void setPrice(UnitPrice price) {
        this.price = price;
    }

    public UnitPrice getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(UnitPrice maxPrice) {
        this.maxPrice = maxPrice;
    }

    public SKUUnit getUnit() {
        return unit;
    }

    public void setUnit(SKUUnit unit) {
        this.unit = unit;
    }

    /**
     * Unit a price is for: quantity and unit name, e.g. "1" and "kg".
     */
    public static class SKUUnit implements Serializable {
        /**
         * Text, so "1" and "1.0" are different values; nothing here parses or compares it.
         */
        private String quantity;
        private String unit;

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}
