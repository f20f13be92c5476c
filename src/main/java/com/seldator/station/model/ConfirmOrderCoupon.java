/*
 * Splits the coupons offered at order confirmation into available and unavailable lists; each list
 * is stored and returned by reference and is null until set.
 */
package com.seldator.station.model;

import java.util.ArrayList;

public class ConfirmOrderCoupon {
    ArrayList<CouponVo> available;
    ArrayList<CouponVo> unavailable;

    public ArrayList<CouponVo> getUnavailable() {
        return unavailable;
    }

    public void setUnavailable(ArrayList<CouponVo> unavailable) {
        this.unavailable = unavailable;
    }

    public ArrayList<CouponVo> getAvailable() {
        return available;
    }

    public void setAvailable(ArrayList<CouponVo> available) {
        this.available = available;
    }
}
