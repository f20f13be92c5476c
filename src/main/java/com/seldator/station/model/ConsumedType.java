/*
 * Holds a ledger entry kind as three strings set by their setters; all stay null until filled, and
 * the class is Serializable so it can travel with the entry that holds it.
 */
package com.seldator.station.model;

import java.io.Serializable;

/**
 * Kind of a ledger entry: a code, its description and a label ("lable" is the server's key).
 */
public class ConsumedType implements Serializable {
    private String code;
    private String desc;
    private String lable;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }
}
