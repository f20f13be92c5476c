/*
 * Holds one employee's id, phone, avatar, int payment authority and admin flag, with plain
 * accessors. The admin flag has two setters, setAdmin and setIsAdmin, that write the same field.
 */
package com.seldator.station.model;

import java.io.Serializable;

public class EmployeeType implements Serializable {
    private String uid;
    private String memberPhone;
    private String avatar;
    /**
     * An int here, while CompanyInfoType keeps payment authority as a String.
     */
    private int paymentAuthority;
    private boolean isAdmin;

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public int getPaymentAuthority() {
        return paymentAuthority;
    }

    public void setPaymentAuthority(int paymentAuthority) {
        this.paymentAuthority = paymentAuthority;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(boolean admin) {
        isAdmin = admin;
    }

    public String getMemberPhone() {
        return memberPhone;
    }

    public void setMemberPhone(String memberPhone) {
        this.memberPhone = memberPhone;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
