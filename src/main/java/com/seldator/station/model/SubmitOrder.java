/*
 * An order number plus a flag. needPay is false until set, so an object that was never filled
 * reads as needing no payment.
 */
package com.seldator.station.model;

/**
 * Order just placed; needPay tells whether it still has to be paid.
 */
public class SubmitOrder {
    private String orderNo;
    private boolean needPay;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public boolean isNeedPay() {
        return needPay;
    }

    public void setNeedPay(boolean needPay) {
        this.needPay = needPay;
    }
}
