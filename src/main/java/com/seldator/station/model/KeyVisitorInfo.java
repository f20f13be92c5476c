/*
 * Pairs a reply code with a list of KeyVisitor entries under capitalised field names; check Code
 * before reading Value, which is null until set.
 */
package com.seldator.station.model;

import java.util.List;

/**
 * Key service reply for the sent temporary keys. Code 1 means a page came back, 0 that there are
 * none.
 */
public class KeyVisitorInfo {
    private int Code;
    private List<KeyVisitor> Value;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public List<KeyVisitor> getValue() {
        return Value;
    }

    public void setValue(List<KeyVisitor> value) {
        Value = value;
    }
}
