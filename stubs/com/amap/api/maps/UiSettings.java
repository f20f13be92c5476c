/*
 * Stand-in for the AMap map SDK (com.amap.api.maps, not served): which controls the map view
 * shows. The stand-in map draws the compass when it is on.
 */
package com.amap.api.maps;

public class UiSettings {

    boolean zoomControlsEnabled = true;
    boolean compassEnabled;
    boolean myLocationButtonEnabled;
    private final MapView mMapView;

    UiSettings(MapView mapView) {
        mMapView = mapView;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        mMapView.invalidate();
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
        mMapView.invalidate();
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
        mMapView.invalidate();
    }
}
