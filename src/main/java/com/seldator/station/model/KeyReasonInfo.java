/*
 * Wraps the list of key reasons under a capitalised Value field; the list is null until set.
 */
package com.seldator.station.model;

import java.util.List;

/**
 * Key service reply that lists the temporary key reasons.
 */
public class KeyReasonInfo {
    private List<KeyReason> Value;

    public List<KeyReason> getValue() {
        return Value;
    }

    public void setValue(List<KeyReason> value) {
        Value = value;
    }
}
