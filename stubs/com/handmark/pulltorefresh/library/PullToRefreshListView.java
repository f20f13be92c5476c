/*
 * Stand-in for the PullToRefresh library (com.handmark.pulltorefresh, not served): a
 * pull-to-refresh container around a real ListView. As in the library, the list carries one
 * header of its own (the pull-down spinner) from the start and one footer (the pull-up spinner)
 * from its first setAdapter, so getHeaderViewsCount()/getFooterViewsCount() start at 1.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    private FrameLayout mLvFooterLoadingFrame;
    private boolean mAddedLvFooter;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = new InternalListView(context, attrs);
        lv.setId(android.R.id.list);
        return lv;
    }

    @Override
    void addLoadingAndRefreshableViews() {
        // The spinners live inside the list, so they scroll with its content.
        FrameLayout headerFrame = new FrameLayout(getContext());
        // The container's own header and footer layouts go into the list. The library keeps those
        // outside it and puts a second pair of loading views into the list.
        headerFrame.addView(mHeaderLayout, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        mRefreshableView.addHeaderView(headerFrame, null, false);

        mLvFooterLoadingFrame = new FrameLayout(getContext());
        mLvFooterLoadingFrame.addView(mFooterLayout, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        addViewToContainer(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    class InternalListView extends ListView {

        InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setAdapter(ListAdapter adapter) {
            // The footer spinner goes in once, before the first adapter, like in the library.
            if (mLvFooterLoadingFrame != null && !mAddedLvFooter) {
                addFooterView(mLvFooterLoadingFrame, null, false);
                mAddedLvFooter = true;
            }
            super.setAdapter(adapter);
        }
    }
}
