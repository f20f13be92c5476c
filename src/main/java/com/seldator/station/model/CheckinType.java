/*
 * Carries one check-in record as five text fields. No date parsing happens here, so beginDate,
 * endDate and createTime stay in whatever format the server sends, and any field is null when
 * absent.
 */
package com.seldator.station.model;

/**
 * One check-in (contract registration) record of an enterprise. Dates are kept as text.
 */
public class CheckinType {
    private String address;
    private String beginDate;
    private String contractNo;
    private String createTime;
    private String endDate;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBeginDate() {
        return beginDate;
    }

    /**
     * Stored as given; nothing compares it with endDate, so an end before the begin passes through
     * unchanged.
     */
    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
