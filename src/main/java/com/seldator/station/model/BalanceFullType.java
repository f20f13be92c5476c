/*
 * Pairs a wallet's account number with its balance object; both are set after construction and
 * stay null until then, so read them only after the data is filled in.
 */
package com.seldator.station.model;

/**
 * Wallet of the user or of an enterprise: the account number that recharge orders name, and the
 * balance.
 */
public class BalanceFullType {
    private String accountNo;
    private BalanceType balance;

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public BalanceType getBalance() {
        return balance;
    }

    public void setBalance(BalanceType balance) {
        this.balance = balance;
    }
}
