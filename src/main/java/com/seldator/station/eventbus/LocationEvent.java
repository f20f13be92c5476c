/*
 * Event holding one success flag set at construction and read via isSuccess.
 */
package com.seldator.station.eventbus;

/**
 * @desc: 定位结果的事件
 */

public class LocationEvent {
    boolean success = false;

    public LocationEvent(boolean b){
        this.success = b;
    }

    public boolean isSuccess() {
        return success;
    }
}
