/*
 * Stand-in for the AMap map SDK (com.amap.api.maps, not served): the map view. There are no map
 * tiles here; it draws a plain map ground with a grid, the markers at their places for the
 * camera's centre and zoom (Web Mercator, as the SDK projects), the user's own position and the
 * controls that UiSettings turns on.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class MapView extends FrameLayout {

    private static final int TILE_SIZE = 256;

    private AMap mAMap;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    /** Sets the map up; getMap gives null before this, as the map is not initialised yet. */
    public void onCreate(Bundle savedInstanceState) {
        if (mAMap == null) {
            mAMap = new AMap(this);
        }
        invalidate();
    }

    /** The stand-in has no renderer or location updates to pause and resume. */
    public void onResume() {
    }

    public void onPause() {
    }

    /** Drops the map; getMap gives null again, as before onCreate. */
    public void onDestroy() {
        mAMap = null;
    }

    public AMap getMap() {
        return mAMap;
    }

    /** Web Mercator x of a longitude, in pixels of the whole world at the camera's zoom. */
    private double worldX(double longitude, double worldSize) {
        return (longitude + 180.0) / 360.0 * worldSize;
    }

    private double worldY(double latitude, double worldSize) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawColor(Color.rgb(242, 239, 233));
        if (mAMap == null) {
            return;
        }
        double worldSize = TILE_SIZE * mDensity * Math.pow(2, mAMap.cameraZoom);
        double centerX = worldX(mAMap.cameraTarget.longitude, worldSize);
        double centerY = worldY(mAMap.cameraTarget.latitude, worldSize);

        // Grid lines every tile, so a move of the camera shows.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1);
        mPaint.setColor(Color.rgb(220, 216, 208));
        float tile = TILE_SIZE * mDensity;
        float offsetX = (float) (((width / 2.0 - centerX) % tile + tile) % tile);
        float offsetY = (float) (((height / 2.0 - centerY) % tile + tile) % tile);
        for (float x = offsetX; x < width; x += tile) {
            canvas.drawLine(x, 0, x, height, mPaint);
        }
        for (float y = offsetY; y < height; y += tile) {
            canvas.drawLine(0, y, width, y, mPaint);
        }

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(12 * mDensity);
        for (Marker marker : mAMap.markers) {
            LatLng pos = marker.getPosition();
            if (pos == null) {
                continue;
            }
            float x = (float) (width / 2.0 + worldX(pos.longitude, worldSize) - centerX);
            float y = (float) (height / 2.0 + worldY(pos.latitude, worldSize) - centerY);
            Bitmap icon = marker.getIconDescriptor() != null
                    ? marker.getIconDescriptor().getBitmap() : null;
            if (icon != null) {
                // The icon stands on its point: anchored at its bottom centre.
                canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight(), mPaint);
            } else {
                mPaint.setColor(Color.rgb(230, 60, 50));
                canvas.drawCircle(x, y - 10 * mDensity, 8 * mDensity, mPaint);
            }
            // Drawn under every marker at all times, where the SDK shows the snippet only in the
            // marker's info window.
            if (marker.getSnippet() != null) {
                mPaint.setColor(Color.DKGRAY);
                canvas.drawText(marker.getSnippet(), x - mPaint.measureText(marker.getSnippet()) / 2f,
                        y + 14 * mDensity, mPaint);
            }
        }

        if (mAMap.myLocationEnabled && mAMap.myLocation != null) {
            float x = (float) (width / 2.0 + worldX(mAMap.myLocation.longitude, worldSize) - centerX);
            float y = (float) (height / 2.0 + worldY(mAMap.myLocation.latitude, worldSize) - centerY);
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(x, y, 8 * mDensity, mPaint);
            mPaint.setColor(Color.rgb(40, 120, 240));
            canvas.drawCircle(x, y, 6 * mDensity, mPaint);
        }

        // The controls are only painted, and the view handles no touches. Unlike the SDK, the zoom
        // buttons, compass and location button do nothing when tapped, and the map cannot be
        // panned or pinched.
        UiSettings ui = mAMap.getUiSettings();
        float button = 32 * mDensity;
        float margin = 8 * mDensity;
        mPaint.setTextSize(18 * mDensity);
        if (ui.compassEnabled) {
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(margin + button / 2, margin + button / 2, button / 2, mPaint);
            mPaint.setColor(Color.RED);
            canvas.drawText("N", margin + button / 2 - mPaint.measureText("N") / 2,
                    margin + button / 2 + 6 * mDensity, mPaint);
        }
        if (ui.zoomControlsEnabled) {
            float left = width - margin - button;
            float top = height - margin - 2 * button;
            mPaint.setColor(Color.WHITE);
            canvas.drawRect(left, top, left + button, top + 2 * button, mPaint);
            mPaint.setColor(Color.DKGRAY);
            canvas.drawText("+", left + button / 2 - mPaint.measureText("+") / 2,
                    top + button / 2 + 6 * mDensity, mPaint);
            canvas.drawText("-", left + button / 2 - mPaint.measureText("-") / 2,
                    top + button * 1.5f + 6 * mDensity, mPaint);
        }
        if (ui.myLocationButtonEnabled) {
            float cx = margin + button / 2;
            float cy = height - margin - button / 2;
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, button / 2, mPaint);
            mPaint.setColor(Color.rgb(40, 120, 240));
            canvas.drawCircle(cx, cy, 5 * mDensity, mPaint);
        }
    }
}
