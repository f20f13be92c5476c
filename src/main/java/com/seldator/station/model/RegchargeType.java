/*
 * Both values are text. The amount is not parsed, so using it in a payment or a sum needs a
 * conversion by the caller.
 */
package com.seldator.station.model;

/**
 * Recharge option: the amount and the text shown on its button.
 */
public class RegchargeType {
    private String amount;
    private String content;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
