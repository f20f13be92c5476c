/*
 * Event holding one cancel flag set at construction and read via isCancel.
 */
package com.seldator.station.eventbus;

/**
 * @desc: 取消订单之后需要刷新
 */

public class CancelOrderEvent {
    boolean cancel = false;

    public CancelOrderEvent(boolean b){
        this.cancel = b;
    }

    public boolean isCancel() {
        return cancel;
    }
}
