/*
 * Message object holding one phone string, set in the constructor and only read back through
 * getPhone.
 */
package com.seldator.station.eventbus;

/**
 * @desc: 按手机号搜索企业员工
 */

public class CompanySearchEvent {
    /**
     * The phone number typed into the search box; subscribers search for it as given.
     */
    String phone;

    public CompanySearchEvent(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }
}
