/*
 * Event holding one bound flag, set only through the constructor.
 */
package com.seldator.station.eventbus;

/**
 * @desc: 绑定银行卡成功的时候需要刷新列表
 */

public class BoundCardEvent {
    boolean bound = false;

    public BoundCardEvent(boolean bound){
        this.bound = bound;
    }
}
