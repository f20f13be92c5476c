/*
 * A single boolean that defaults to false, so an object never given a value reports that no more
 * pages follow.
 */
package com.seldator.station.model;

/**
 * Paging state of a list reply; hasMore tells whether another page can be loaded.
 */
public class PageType {
    private boolean hasMore;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
