/*
 * Event pairing a CouponVo with a use flag, both fixed at construction and exposed through getters
 * for a subscriber.
 */
package com.seldator.station.eventbus;

import com.seldator.station.model.CouponVo;

/**
 * @desc: fragment 和 activity切换
 */

public class CouponSelectEvent {

    CouponVo couponVo;
    boolean use;

    public CouponSelectEvent(CouponVo coupon,boolean use) {
        couponVo = coupon;
        this.use = use;
    }

    public boolean isUse() {
        return use;
    }

    public CouponVo getCouponVo() {
        return couponVo;
    }
}
