/*
 * Stand-in for the AMap map SDK (com.amap.api.maps, not served): a marker on the map. Changing
 * it redraws the map view that shows it.
 */
package com.amap.api.maps.model;

import android.view.View;

public class Marker {

    private final View mMapView;
    private final LatLng mPosition;
    private final String mSnippet;
    private BitmapDescriptor mIcon;
    private boolean mDraggable;

    /** (Stand-in's own.) Made by AMap.addMarker for the map view that draws it. */
    public Marker(MarkerOptions options, View mapView) {
        mMapView = mapView;
        mPosition = options.position;
        mSnippet = options.snippet;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getSnippet() {
        return mSnippet;
    }

    /** (Stand-in's own.) The image the map draws for this marker; null for the default pin. */
    public BitmapDescriptor getIconDescriptor() {
        return mIcon;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
        mMapView.invalidate();
    }

    public void setDraggable(boolean draggable) {
        // Only stored. With no touch handling here, a long press cannot drag the marker, unlike
        // the SDK.
        mDraggable = draggable;
    }
}
