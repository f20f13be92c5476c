/*
 * Gathers the priced state of an order at confirmation: amount due, total, per-item OrderPrice
 * detail, coupon and card lists with the deduction each gives, and the current coupon and card
 * selection events. It is a passive holder with no arithmetic, so amountDuePay, totalAmount and
 * the two deduction strings agree only if whoever fills the object sets them consistently. Each
 * getter returns the stored reference unchanged.
 */
package com.seldator.station.model;

import com.seldator.station.eventbus.CardSelectEvent;
import com.seldator.station.eventbus.CouponSelectEvent;

import java.util.ArrayList;

public class ConfirmOrderPrice {
    UnitPrice amountDuePay;
    UnitPrice totalAmount;
    ArrayList<OrderPrice> detail;
    ConfirmOrderCoupon coupons;

    /**
     * Deductions are strings while amounts are UnitPrice objects, so no sum across them is
     * computed here.
     */
    String couponDeduction;

    ConfirmOrderNashCard cards;

    String cardDeduction;

    /**
     * Its accessors are getSelectCoupon and setSelectCoupon, while the card event uses
     * getCardSelectEvent.
     */
    CouponSelectEvent selectCoupon;

    CardSelectEvent cardSelectEvent;

    public CardSelectEvent getCardSelectEvent() {
        return cardSelectEvent;
    }

    public void setCardSelectEvent(CardSelectEvent cardSelectEvent) {
        this.cardSelectEvent = cardSelectEvent;
    }

    public String getCardDeduction() {
        return cardDeduction;
    }

    public void setCardDeduction(String cardDeduction) {
        this.cardDeduction = cardDeduction;
    }

    public String getCouponDeduction() {
        return couponDeduction;
    }

    public void setCouponDeduction(String couponDeduction) {
        this.couponDeduction = couponDeduction;
    }

    public CouponSelectEvent getSelectCoupon() {
        return selectCoupon;
    }

    public void setSelectCoupon(CouponSelectEvent selectCoupon) {
        this.selectCoupon = selectCoupon;
    }

    public UnitPrice getAmountDuePay() {
        return amountDuePay;
    }

    public void setAmountDuePay(UnitPrice amountDuePay) {
        this.amountDuePay = amountDuePay;
    }

    public UnitPrice getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(UnitPrice totalAmount) {
        this.totalAmount = totalAmount;
    }

    public ArrayList<OrderPrice> getDetail() {
        return detail;
    }

    public void setDetail(ArrayList<OrderPrice> detail) {
        this.detail = detail;
    }

    public ConfirmOrderCoupon getCoupons() {
        return coupons;
    }

    public void setCoupons(ConfirmOrderCoupon coupons) {
        this.coupons = coupons;
    }

    public ConfirmOrderNashCard getCards() {
        return cards;
    }

    public void setCards(ConfirmOrderNashCard cards) {
        this.cards = cards;
    }
}
