/*
 * Event holding one success flag set at construction and read via isSuccess.
 */
package com.seldator.station.eventbus;

/**
 * @desc: 添加会议时间地址地址
 */

public class AddConferenceEvent {
    boolean success = false;

    public AddConferenceEvent(boolean b){
        this.success = b;
    }

    public boolean isSuccess() {
        return success;
    }
}
