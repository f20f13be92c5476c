package com.seldator.station.model;

import com.seldator.station.fragment.OrderSku;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One order in full. Serializable because the detail screen hands it to its fragments; the
 * OrderMeetingItem, OrderPrice and OrderSku it holds are serializable too. Times are epoch ms.
 */
public class MeetingOrderDetail implements Serializable {
    private String orderNo;
    private int status;
    private String statusName;
    private String refundStatusName;
    private String refundSlipNo;
    private String totalAmount;
    private String amountDuePay;
    private int type;
    private String subjectTypeName;
    private long createTime;
    private long startTime;
    private long endTime;
    private String detailLabel;
    private ArrayList<OrderPrice> detail;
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

    public String getRefundSlipNo() {
        return refundSlipNo;
    }

    public void setRefundSlipNo(String refundSlipNo) {
        this.refundSlipNo = refundSlipNo;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getAmountDuePay() {
        return amountDuePay;
    }

    public void setAmountDuePay(String amountDuePay) {
        this.amountDuePay = amountDuePay;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSubjectTypeName() {
        return subjectTypeName;
    }

    public void setSubjectTypeName(String subjectTypeName) {
        this.subjectTypeName = subjectTypeName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getDetailLabel() {
        return detailLabel;
    }

    public void setDetailLabel(String detailLabel) {
        this.detailLabel = detailLabel;
    }

    public ArrayList<OrderPrice> getDetail() {
        return detail;
    }

    public void setDetail(ArrayList<OrderPrice> detail) {
        this.detail = detail;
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
