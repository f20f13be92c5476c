/*
 * Empty marker event; its type alone carries the message.
 */
package com.seldator.station.eventbus;

public class ChangeUserinfo {
}
