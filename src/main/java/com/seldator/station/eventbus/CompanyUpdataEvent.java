/*
 * Event holding one update flag, written by the constructor and setCreate and read back through
 * isCreate.
 */
package com.seldator.station.eventbus;

/**
 * @desc: 更新了企业信息之后需要更新首页展示的企业模块数据
 */

public class CompanyUpdataEvent {
    boolean update = false;

    public CompanyUpdataEvent(boolean b){
        this.update = b;
    }

    public void setCreate(boolean b){
        this.update = b;
    }

    public boolean isCreate(){
        return update;
    }
}
