/*
 * Wraps a single ValueKey; getValue returns null until setValue has been called.
 */
package com.seldator.station.model;

/**
 * Key service reply with all keys of the user (capitalised names, as the service sends them).
 */
public class MyKeys {
    private ValueKey Value;

    public ValueKey getValue() {
        return Value;
    }

    public void setValue(ValueKey value) {
        Value = value;
    }
}
