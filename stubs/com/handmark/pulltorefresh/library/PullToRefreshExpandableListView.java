/*
 * Stand-in for the PullToRefresh library (com.handmark.pulltorefresh, not served): a
 * pull-to-refresh container around a real ExpandableListView. The list has the id
 * android.R.id.list, as in the library, so an ExpandableListActivity finds it.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class PullToRefreshExpandableListView extends PullToRefreshAdapterViewBase<ExpandableListView> {

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        // A plain ExpandableListView. The library's inner list also passes its overscroll on to
        // the container.
        ExpandableListView lv = new ExpandableListView(context, attrs);
        lv.setId(android.R.id.list);
        return lv;
    }
}
