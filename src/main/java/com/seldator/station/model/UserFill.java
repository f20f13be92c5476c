/*
 * Pairs the token string with a nested User. getUser returns null until setUser is called, so
 * check it before reading the user.
 */
package com.seldator.station.model;

/**
 * Login reply: the token and the user.
 */
public class UserFill {
    private String token;
    private User user;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
