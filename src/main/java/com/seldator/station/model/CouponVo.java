/*
 * Models one coupon for listing and selection: its number, name, face value with its unit, a
 * label, a status object, a validity window and usage notes. Server fields sit beside two UI
 * booleans, and both booleans start as false on a new object.
 */
package com.seldator.station.model;

import java.util.ArrayList;

/**
 * Coupon as the server lists it. Validity bounds are epoch ms and stay 0 when absent. selected and
 * showNotice are UI state only: showNotice toggles the usage notes under the coupon.
 */
public class CouponVo {
    private String couponNo;
    private String name;
    /**
     * Face value as text; it is shown together with unit and is never parsed here.
     */
    private String denomination;
    private String unit;
    private String label1;
    /**
     * Status object rather than a raw code; it is null when the data omits it, so
     * getStatus().getCode() is only safe to call after a null check.
     */
    private CouponStatus status;
    private long validStartTime;
    private long validEndTime;
    /**
     * Usage notes, one line each.
     */
    private ArrayList<String> instructions;
    private boolean selected;
    private boolean showNotice;

    public String getCouponNo() {
        return couponNo;
    }

    public void setCouponNo(String couponNo) {
        this.couponNo = couponNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDenomination() {
        return denomination;
    }

    public void setDenomination(String denomination) {
        this.denomination = denomination;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getLabel1() {
        return label1;
    }

    public void setLabel1(String label1) {
        this.label1 = label1;
    }

    public CouponStatus getStatus() {
        return status;
    }

    public void setStatus(CouponStatus status) {
        this.status = status;
    }

    public long getValidStartTime() {
        return validStartTime;
    }

    public void setValidStartTime(long validStartTime) {
        this.validStartTime = validStartTime;
    }

    public long getValidEndTime() {
        return validEndTime;
    }

    public void setValidEndTime(long validEndTime) {
        this.validEndTime = validEndTime;
    }

    public ArrayList<String> getInstructions() {
        return instructions;
    }

    public void setInstructions(ArrayList<String> instructions) {
        this.instructions = instructions;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Marks the coupon as picked on screen only; nothing here limits how many coupons of a list
     * are selected at once.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isShowNotice() {
        return showNotice;
    }

    public void setShowNotice(boolean showNotice) {
        this.showNotice = showNotice;
    }
}
