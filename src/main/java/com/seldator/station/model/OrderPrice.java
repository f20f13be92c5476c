/*
 * Two strings and nothing more. The amount is never parsed here, so summing several lines needs
 * the caller to convert each amount first.
 */
package com.seldator.station.model;

import java.io.Serializable;

/**
 * One line of a price breakdown: what is charged or deducted, and the amount as text.
 */
public class OrderPrice implements Serializable {
    private String name;
    private String amount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
