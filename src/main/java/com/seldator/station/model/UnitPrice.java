/*
 * Three strings with plain accessors; MoneyType extends this class, so both share these fields.
 * Nothing checks that currency and currencySymbol agree, and a null or empty amount is stored as
 * it is.
 */
package com.seldator.station.model;

import java.io.Serializable;

/**
 * Money amount as the server sends it: the amount as text plus the currency code and symbol.
 * Callers join symbol and amount for display, e.g. "¥" + "12.00"; nothing here does arithmetic.
 */
public class UnitPrice implements Serializable {
    private String amount;
    private String currency;
    private String currencySymbol;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }
}
