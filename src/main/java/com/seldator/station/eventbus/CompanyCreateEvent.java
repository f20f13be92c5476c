/*
 * Event holding one create flag, written by the constructor or setCreate and read through
 * isCreate.
 */
package com.seldator.station.eventbus;

/**
 * @desc:新增了企业，需要刷新企业列表
 */

public class CompanyCreateEvent {
    boolean create = false;

    public CompanyCreateEvent(boolean b){
        this.create = b;
    }

    public void setCreate(boolean create) {
        this.create = create;
    }

    public boolean isCreate(){
        return create;
    }
}
