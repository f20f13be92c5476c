/*
 * Once setScrollView has been called, every gesture passing through this container tells that
 * scroll view not to intercept until the finger lifts.
 */
package com.seldator.station.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 地图容器：手指按在地图上时，不让外层 ScrollView 拦截触摸事件，地图才能拖动。
 */
public class MapContainer extends RelativeLayout {

    private ScrollChangeScrollView scrollView;

    public MapContainer(Context context) {
        super(context);
    }

    public MapContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollView(ScrollChangeScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Without a scroll view set, touches go through unchanged.
        if (scrollView != null) {
            // UP and CANCEL end a gesture, so interception is allowed again for the next one;
            // every other action, from DOWN on, blocks it.
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                scrollView.requestDisallowInterceptTouchEvent(false);
            } else {
                scrollView.requestDisallowInterceptTouchEvent(true);
            }
        }
        // Returning false never takes events from the children, so the map still receives them.
        return false;
    }
}
