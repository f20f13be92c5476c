/*
 * Event carrying an Address with a close flag set at construction and a refresh flag changed only
 * through its setter. Subscribers such as ConfirmOrderClearFragment act on the address only when
 * the close flag is true and the address is non-null.
 */
package com.seldator.station.eventbus;

import com.seldator.station.model.Address;

/**
 * @desc: 关闭Activity的事件
 */

public class AddressEvent {
    Address mAddress;
    boolean isClose;
    boolean isRefresh;

    public AddressEvent(Address s,boolean isClose) {
        mAddress = s;
        this.isClose = isClose;
    }

    public Address getAddress() {
        return mAddress;
    }

    public boolean isClose() {
        return isClose;
    }

    public void setClose(boolean close) {
        isClose = close;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }
}
