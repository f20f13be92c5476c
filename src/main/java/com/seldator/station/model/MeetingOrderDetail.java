/*
 * Extends the list order with a refund slip number, the amount due, a subject type name, three
 * epoch-ms times, a detail label and a list of price lines. It inherits every MeetingOrder field,
 * so one object serves both the summary and the full view. Times read 0 when absent, strings stay
 * null.
 */
package com.seldator.station.model;

import java.util.ArrayList;

/**
 * One order in full: the MeetingOrder fields plus amounts, times and price lines. Serializable
 * because the detail screen hands it to its fragments; the OrderMeetingItem, OrderPrice and
 * OrderSku it holds are serializable too. Times are epoch ms.
 */
public class MeetingOrderDetail extends MeetingOrder {
    private String refundSlipNo;
    /**
     * Amount still to pay, kept as text next to the inherited totalAmount; both need parsing
     * before they can be compared.
     */
    private String amountDuePay;
    private String subjectTypeName;
    private long createTime;
    private long startTime;
    private long endTime;
    private String detailLabel;
    /**
     * Price lines in the order the data lists them; the list is returned as is, so edits change
     * this detail.
     */
    private ArrayList<OrderPrice> detail;

    public String getRefundSlipNo() {
        return refundSlipNo;
    }

    public void setRefundSlipNo(String refundSlipNo) {
        this.refundSlipNo = refundSlipNo;
    }

    public String getAmountDuePay() {
        return amountDuePay;
    }

    public void setAmountDuePay(String amountDuePay) {
        this.amountDuePay = amountDuePay;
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

}
