/*
 * Wraps a response code, message and KeyTempSend value, and getKeyMsg turns that value into text
 * built from string resources and DateUtils.coverHour.
 */
package com.seldator.station.model;

import android.content.Context;

import com.seldator.station.R;
import com.seldator.station.util.DateUtils;

import java.io.Serializable;

public class KeySendType implements Serializable {
    private int Code;
    private String Message;
    private KeyTempSend Value;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public KeyTempSend getValue() {
        return Value;
    }

    public void setValue(KeyTempSend value) {
        Value = value;
    }

    /**
     * Returns "" when Value is null. Otherwise it writes the device name and a use-time line; with
     * flag true it also puts a title line first and the temp key URL last, giving four lines
     * instead of two. The use time is DateUtils.coverHour applied to ValidTime parsed as an int,
     * so a non-numeric ValidTime throws NumberFormatException here.
     */
    public String getKeyMsg(boolean flag, Context context) {
        String data = "";
        if (Value != null) {
            StringBuilder builder = new StringBuilder();
            if (flag) {
                builder.append(context.getString(R.string.stempkeytitle));
                builder.append("\n");
            }
            builder.append("" + Value.getDeviceName());
            builder.append("\n");
            builder.append(context.getString(R.string.usetimetitle) + DateUtils.coverHour(Value.getValidTimeOfInt()));
            if (flag) {
                builder.append("\n");
                builder.append(context.getString(R.string.keyurltitle) + Value.getTempKeyUrl());
            }
            data = builder.toString();
        }
        return data;
    }
}
