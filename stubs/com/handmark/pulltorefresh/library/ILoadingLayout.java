/*
 * Stand-in for the PullToRefresh library (com.handmark.pulltorefresh, not served): the texts of
 * the refresh indicators, reached through PullToRefreshBase.getLoadingLayoutProxy().
 */
package com.handmark.pulltorefresh.library;

/**
 * The library's also sets pull, release and refreshing labels.
 */
public interface ILoadingLayout {

    /** The "last updated" line shown under the spinner. */
    void setLastUpdatedLabel(CharSequence label);
}
