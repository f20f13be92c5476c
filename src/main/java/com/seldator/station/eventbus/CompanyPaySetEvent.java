/*
 * Message object: the constructor sets uid and paymentAuthority, and only getters are exposed, so
 * subscribers can read the values but not change them.
 */
package com.seldator.station.eventbus;

/**
 * @desc: 修改了员工的支付权限，需要刷新员工列表
 */

public class CompanyPaySetEvent {
    /**
     * The member whose payment authority changed, and the new authority; both set once in the
     * constructor.
     */
    String uid;
    int paymentAuthority;

    public CompanyPaySetEvent(String uid, int paymentAuthority) {
        this.uid = uid;
        this.paymentAuthority = paymentAuthority;
    }

    public String getUid() {
        return uid;
    }

    public int getPaymentAuthority() {
        return paymentAuthority;
    }
}
