/*
 * Holds the key service host and app key as two strings set after construction; both are null
 * until the setters run.
 */
package com.seldator.station.model;

/**
 * Access-control configuration: the key service host and its app key (Base64 text).
 */
public class GConfig {
    private String host;
    private String appKey;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
