/*
 * Stand-in for the AMap map SDK (com.amap.api.maps, not served): how the map shows the user's
 * own position (the blue dot).
 */
package com.amap.api.maps.model;

public class MyLocationStyle {

    private int mMyLocationType;

    public MyLocationStyle myLocationType(int type) {
        // Only stored; the map draws the dot the same way for every type.
        mMyLocationType = type;
        return this;
    }
}
