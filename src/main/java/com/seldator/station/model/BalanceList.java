/*
 * Describes one entry in a balance history: creation time and flow strings, typed money, balance,
 * staff and consumption-type objects, and a subject. The getters and setters only read and write
 * the fields; nothing is checked or converted.
 */
package com.seldator.station.model;

import java.io.Serializable;

public class BalanceList implements Serializable {

    /**
     * Creation time is kept as text here, while NashCardPay keeps its time as a long.
     */
    private String createTime;
    private String flow;

    private MoneyType money;
    private BalanceType balance;
    private String subject;

    private ConsumedType type;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFlow() {
        return flow;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public MoneyType getMoney() {
        return money;
    }

    public void setMoney(MoneyType money) {
        this.money = money;
    }

    public BalanceType getBalance() {
        return balance;
    }

    public void setBalance(BalanceType balance) {
        this.balance = balance;
    }

    public StaffType getStaff() {
        return staff;
    }

    public void setStaff(StaffType staff) {
        this.staff = staff;
    }

    /**
     * Declared after its accessors; field order in Java has no effect on them.
     */
    private StaffType staff;

    public ConsumedType getType() {
        return type;
    }

    public void setType(ConsumedType type) {
        this.type = type;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
