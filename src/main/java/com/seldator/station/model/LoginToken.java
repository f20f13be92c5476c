package com.seldator.station.model;

/**
 * Token of a login. Only named as a parameter type, so it carries no data yet.
 */
public class LoginToken {
}
