/*
 * One spending record for a NashCard: an int cost type, balance and cost amounts as UnitPrice, a
 * long creation time and an order number, with plain accessors.
 */
package com.seldator.station.model;

public class NashCardPay {
    /**
     * The meaning of each costType value is not defined in this class; it is 0 when unset.
     */
    int costType;
    UnitPrice balanceMoney;
    UnitPrice costMoney;
    /**
     * A long here, while BalanceList keeps its creation time as a String.
     */
    long createTime;
    String orderNo;

    public int getCostType() {
        return costType;
    }

    public void setCostType(int costType) {
        this.costType = costType;
    }

    public UnitPrice getBalanceMoney() {
        return balanceMoney;
    }

    public void setBalanceMoney(UnitPrice balanceMoney) {
        this.balanceMoney = balanceMoney;
    }

    public UnitPrice getCostMoney() {
        return costMoney;
    }

    public void setCostMoney(UnitPrice costMoney) {
        this.costMoney = costMoney;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
