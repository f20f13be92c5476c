/*
 * RecyclerView that lays its items out as a grid of seven columns; the adapter and the cell views
 * come from the caller.
 */
package com.seldator.station.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 日历控件：一行七天的月历网格
 */
public class CalendarRecycleView extends RecyclerView {

    /**
     * 每周天数
     */
    private static final int DAYS_OF_WEEK = 7;

    public CalendarRecycleView(Context context) {
        super(context);
        init(context);
    }

    public CalendarRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CalendarRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // One cell per day, Sunday to Saturday in each row.
        setLayoutManager(new GridLayoutManager(context, DAYS_OF_WEEK));
        // Fixed size tells RecyclerView that adapter changes do not change this view's own size,
        // so it can skip relayout of the parent.
        setHasFixedSize(true);
    }
}
