/*
 * Wraps a coupon status code in an int, which reads 0 until setCode runs.
 */
package com.seldator.station.model;

/**
 * Status of a coupon or card as a numeric code; the adapters switch on it.
 */
public class CouponStatus {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
