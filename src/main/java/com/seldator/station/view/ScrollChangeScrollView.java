/*
 * ScrollView that forwards each onScrollChanged call to one optional listener, for code that
 * reacts to the scroll position. MapContainer also takes this type so it can switch its touch
 * interception.
 */
package com.seldator.station.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动位置的 ScrollView。
 */
public class ScrollChangeScrollView extends ScrollView {

    private OnScrollChangeListener changeListener;

    public ScrollChangeScrollView(Context context) {
        super(context);
    }

    public ScrollChangeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollChangeScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only one listener is kept; a new call replaces it and null removes it.
     */
    public void setChangeListener(OnScrollChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener is called after ScrollView has handled the change.
        if (changeListener != null) {
            changeListener.onScrollChange(l, t, oldl, oldt);
        }
    }

    /**
     * 滚动监听：新旧的横向、纵向滚动位置（px）
     */
    public interface OnScrollChangeListener {
        void onScrollChange(int l, int t, int oldl, int oldt);
    }
}
