/*
 * Stand-in for the AMap map SDK (com.amap.api.maps, not served): the map of a MapView: its
 * camera (centre and zoom), its markers and the user's own position, all drawn by the MapView.
 * The own position comes from the location SDK, as in the SDK.
 */
package com.amap.api.maps;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    private final MapView mMapView;
    private final UiSettings mUiSettings;
    final List<Marker> markers = new ArrayList<>();
    /** The camera starts over Beijing at zoom 10, like the SDK. */
    LatLng cameraTarget = new LatLng(39.90923, 116.397428);
    float cameraZoom = 10f;
    MyLocationStyle myLocationStyle;
    boolean myLocationEnabled;
    LatLng myLocation;
    private AMapLocationClient mLocationClient;

    AMap(MapView mapView) {
        mMapView = mapView;
        mUiSettings = new UiSettings(mapView);
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, mMapView);
        markers.add(marker);
        mMapView.invalidate();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            cameraTarget = update.target;
        }
        if (update.zoom != null) {
            // The SDK's zoom levels run from 3 to 20.
            cameraZoom = Math.max(3f, Math.min(20f, update.zoom));
        }
        mMapView.invalidate();
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    /** Turning the own position on asks the location SDK for one fix and shows it as a dot. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled && mLocationClient == null) {
            mLocationClient = new AMapLocationClient(mMapView.getContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            // Asks for a single fix, so the dot never follows the user, while in the SDK the
            // default MyLocationStyle keeps locating and moving the dot.
            option.setOnceLocation(true);
            option.setNeedAddress(false);
            mLocationClient.setLocationOption(option);
            mLocationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    if (location != null && location.getErrorCode() == 0) {
                        myLocation = new LatLng(location.getLatitude(), location.getLongitude());
                        mMapView.invalidate();
                    }
                    mLocationClient.onDestroy();
                    mLocationClient = null;
                }
            });
            mLocationClient.startLocation();
        }
        mMapView.invalidate();
    }
}
