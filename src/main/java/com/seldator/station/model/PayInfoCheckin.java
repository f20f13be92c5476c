/*
 * Serializable result of creating and checking in a payment order: order number, amount due,
 * creation outcome, subject, channel and type codes, and whether payment is still needed. It holds
 * state only, with plain getters and setters. Without a serialVersionUID, changing its fields
 * breaks reading previously serialized objects.
 */
package com.seldator.station.model;

import java.io.Serializable;

public class PayInfoCheckin implements Serializable {
	private long millisecond;
	private String orderNo;
	/**
	 * The amount is kept as text, so callers must parse it before doing arithmetic.
	 */
	private String amountDuePay;
	/**
	 * An int flag rather than a boolean, so any value other than the one callers test for is
	 * possible.
	 */
	private int isCreateOrderSuccess;
	private int subjectType;
	/**
	 * Defaults to false, so an unset object reads as not needing payment.
	 */
	private boolean needPay;
	private int orderChannel;
	private int orderType;

	public long getMillisecond() {
		return millisecond;
	}

	public void setMillisecond(long millisecond) {
		this.millisecond = millisecond;
	}

	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getAmountDuePay() {
		return amountDuePay;
	}
	public void setAmountDuePay(String amountDuePay) {
		this.amountDuePay = amountDuePay;
	}
	public int getIsCreateOrderSuccess() {
		return isCreateOrderSuccess;
	}
	public void setIsCreateOrderSuccess(int isCreateOrderSuccess) {
		this.isCreateOrderSuccess = isCreateOrderSuccess;
	}
	public int getSubjectType() {
		return subjectType;
	}
	public void setSubjectType(int subjectType) {
		this.subjectType = subjectType;
	}
	public boolean isNeedPay() {
		return needPay;
	}
	public void setNeedPay(boolean needPay) {
		this.needPay = needPay;
	}

	public int getOrderChannel() {
		return orderChannel;
	}

	public void setOrderChannel(int orderChannel) {
		this.orderChannel = orderChannel;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}
}
