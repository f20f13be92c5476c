/*
 * Holds one order number as text with a getter and setter; it is null until set.
 */
package com.seldator.station.model;

/**
 * The order a refund belongs to.
 */
public class RefundOrderDetail {
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
