/*
 * Describes one NashCard: id, name, card number, denomination and balance as UnitPrice,
 * instruction lines, bind time, status, an unavailability reason, a validity window, a background
 * image and its spending log. No method derives anything; each getter returns the stored value or
 * reference. selected is the one flag, changed through setSelected.
 */
package com.seldator.station.model;

import java.util.ArrayList;

public class NashCard {
    String id;
    String name;
    String denominationUnit;
    /**
     * The unit text is kept separately in denominationUnit rather than inside this UnitPrice.
     */
    UnitPrice denomination;
    UnitPrice balance;
    String nashCardNo;
    ArrayList<String> instructions;
    /**
     * Bind time is text, while the validity window below uses longs.
     */
    String bindTime;
    /**
     * Card status reuses the CouponStatus type.
     */
    CouponStatus status;
    String unavailableReason;
    /**
     * Both ends of the validity window are longs and are 0 when never set.
     */
    long validStartTime;
    long validEndTime;

    /**
     * Each NashCardPay entry holds a cost type, two UnitPrice amounts, a time and an order number.
     */
    ArrayList<NashCardPay> nashCardCostLogModelList;

    /**
     * Starts false until setSelected is called.
     */
    boolean selected;
    String backgroundUrl;

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public ArrayList<NashCardPay> getNashCardCostLogModelList() {
        return nashCardCostLogModelList;
    }

    public void setNashCardCostLogModelList(ArrayList<NashCardPay> nashCardCostLogModelList) {
        this.nashCardCostLogModelList = nashCardCostLogModelList;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getBindTime() {
        return bindTime;
    }

    public void setBindTime(String bindTime) {
        this.bindTime = bindTime;
    }

    public UnitPrice getBalance() {
        return balance;
    }

    public void setBalance(UnitPrice balance) {
        this.balance = balance;
    }

    public UnitPrice getDenomination() {
        return denomination;
    }

    public void setDenomination(UnitPrice denomination) {
        this.denomination = denomination;
    }

    public String getDenominationUnit() {
        return denominationUnit;
    }

    public void setDenominationUnit(String denominationUnit) {
        this.denominationUnit = denominationUnit;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<String> getInstructions() {
        return instructions;
    }

    public void setInstructions(ArrayList<String> instructions) {
        this.instructions = instructions;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNashCardNo() {
        return nashCardNo;
    }

    public void setNashCardNo(String nashCardNo) {
        this.nashCardNo = nashCardNo;
    }

    public CouponStatus getStatus() {
        return status;
    }

    public void setStatus(CouponStatus status) {
        this.status = status;
    }

    public String getUnavailableReason() {
        return unavailableReason;
    }

    public void setUnavailableReason(String unavailableReason) {
        this.unavailableReason = unavailableReason;
    }

    public long getValidEndTime() {
        return validEndTime;
    }

    public void setValidEndTime(long validEndTime) {
        this.validEndTime = validEndTime;
    }

    public long getValidStartTime() {
        return validStartTime;
    }

    public void setValidStartTime(long validStartTime) {
        this.validStartTime = validStartTime;
    }
}
