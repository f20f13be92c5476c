/*
 * Refund record holding display strings, a list of OrderPrice lines and a nested
 * RefundOrderDetail. Unlike most of its sibling models it does not implement Serializable, so it
 * cannot be written with Java serialization. Getters hand back the stored list and nested object
 * directly.
 */
package com.seldator.station.model;

import java.util.ArrayList;

public class RefundOrder {
	String refundTypeName;
	/**
	 * Amounts and prices are kept as strings, so no numeric parsing or rounding happens in this
	 * class.
	 */
	String refundAmountStr;
	String unitPrice;
	String refundSlipNo;

	String refundStatusName;
	/**
	 * Null until setDetail is called; the getter returns this same list, not a copy.
	 */
	ArrayList<OrderPrice> detail;
	RefundOrderDetail orderModel;

	/**
	 * Both week and createTime read 0 until their setters run.
	 */
	int week;

	long createTime;
	public ArrayList<OrderPrice> getDetail() {
		return detail;
	}
	public void setDetail(ArrayList<OrderPrice> detail) {
		this.detail = detail;
	}

	public RefundOrderDetail getOrderModel() {
		return orderModel;
	}

	public void setOrderModel(RefundOrderDetail orderModel) {
		this.orderModel = orderModel;
	}
	public int getWeek() {
		return week;
	}
	public void setWeek(int week) {
		this.week = week;
	}
	public String getRefundTypeName() {
		return refundTypeName;
	}
	public void setRefundTypeName(String refundTypeName) {
		this.refundTypeName = refundTypeName;
	}
	public String getRefundAmountStr() {
		return refundAmountStr;
	}
	public void setRefundAmountStr(String refundAmountStr) {
		this.refundAmountStr = refundAmountStr;
	}
	public String getUnitPrice() {
		return unitPrice;
	}
	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}
	public String getRefundSlipNo() {
		return refundSlipNo;
	}
	public void setRefundSlipNo(String refundSlipNo) {
		this.refundSlipNo = refundSlipNo;
	}
	public String getRefundStatusName() {
		return refundStatusName;
	}
	public void setRefundStatusName(String refundStatusName) {
		this.refundStatusName = refundStatusName;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}


}
