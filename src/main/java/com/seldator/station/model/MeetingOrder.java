/*
 * Models one order of the order list with its number, numeric and text status, refund status text,
 * total amount, type and weekday. A meeting booking sits in businessConfigurationItem while
 * service goods sit in skuModels. The goods list is returned as is, so edits to it change the
 * order.
 */
package com.seldator.station.model;

import com.seldator.station.fragment.OrderSku;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Order in the user's order list. businessConfigurationItem holds a meeting booking, skuModels the
 * goods of a service order. Serializable for MeetingOrderDetail, which adds the fields of one
 * order in full.
 */
public class MeetingOrder implements Serializable {
    private String orderNo;
    /**
     * Numeric status; statusName holds its display text.
     */
    private int status;
    private String statusName;
    private String refundStatusName;
    /**
     * Total as text; it is shown as received and needs parsing before any sum.
     */
    private String totalAmount;
    /**
     * Numeric type; like status and week, this int reads 0 when absent.
     */
    private int type;
    private int week;
    private OrderMeetingItem businessConfigurationItem;
    private ArrayList<OrderSku> skuModels;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getRefundStatusName() {
        return refundStatusName;
    }

    public void setRefundStatusName(String refundStatusName) {
        this.refundStatusName = refundStatusName;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public OrderMeetingItem getBusinessConfigurationItem() {
        return businessConfigurationItem;
    }

    public void setBusinessConfigurationItem(OrderMeetingItem businessConfigurationItem) {
        this.businessConfigurationItem = businessConfigurationItem;
    }

    public ArrayList<OrderSku> getSkuModels() {
        return skuModels;
    }

    public void setSkuModels(ArrayList<OrderSku> skuModels) {
        this.skuModels = skuModels;
    }
}
