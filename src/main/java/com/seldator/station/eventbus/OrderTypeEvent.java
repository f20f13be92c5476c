/*
 * Event carrying an order type string given at construction and returned by getType.
 */
package com.seldator.station.eventbus;

/**
 * @desc: 修改了订单的状态，需要刷新 待确认 待支付
 */

public class OrderTypeEvent {
    String type;

    public OrderTypeEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
