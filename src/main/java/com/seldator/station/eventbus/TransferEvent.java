/*
 * Mutable message object, unlike the other events: a sender creates it, sets one or both flags
 * through the setters, then posts it. Subscribers act on whichever flags are true.
 */
package com.seldator.station.eventbus;

/**
 * @desc: 企业成员变动或者管理员转让之后需要刷新企业信息
 */

public class TransferEvent {
    /**
     * Both flags default to false. companyMemberChange asks for a reload of the company, transfer
     * says the admin role was handed over, so the company screen closes.
     */
    boolean companyMemberChange = false;
    boolean transfer = false;

    public boolean isCompanyMemberChange() {
        return companyMemberChange;
    }

    public void setCompanyMemberChange(boolean companyMemberChange) {
        this.companyMemberChange = companyMemberChange;
    }

    public boolean isTransfer() {
        return transfer;
    }

    public void setTransfer(boolean transfer) {
        this.transfer = transfer;
    }
}
