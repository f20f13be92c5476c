/*
 * Stand-in for the PullToRefresh library (com.handmark.pulltorefresh, not served): a
 * pull-to-refresh container around a real ScrollView. Children declared inside it in XML go
 * into the ScrollView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ScrollView(context, attrs);
        // The XML id belongs to the container, not to the inner ScrollView.
        scrollView.setId(View.NO_ID);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        View scrollViewChild = mRefreshableView.getChildAt(0);
        if (scrollViewChild != null) {
            // The library subtracts the container's height here, not the inner ScrollView's.
            return mRefreshableView.getScrollY() >= (scrollViewChild.getHeight()
                    - mRefreshableView.getHeight());
        }
        return false;
    }
}
