/*
 * Event with one public flag, false unless a caller sets it directly.
 */
package com.seldator.station.eventbus;

/**
 * @desc: 设置的时候退出设置模块
 */

public class UserPasswordEvent {
    public boolean isQuitForSetPayPswd = false;
}
