/*
 * Stand-in for the AMap map SDK (com.amap.api.maps, not served): what a new marker shows and
 * where.
 */
package com.amap.api.maps.model;

public class MarkerOptions {

    LatLng position;
    String snippet;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }
}
