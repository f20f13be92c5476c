/*
 * Helpers shared by the company tests for reaching list views and their rows. A list is found
 * either directly by id on an activity, unwrapping a pull-to-refresh wrapper, or inside the
 * fragment page of a ViewPager. Rows are then located by the text they render. Positions always
 * include the list's header offset, while row counts leave out headers and footers, so find, row,
 * tapRow and rows agree with each other.
 */
package com.seldator.station.company;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import static com.seldator.station.AppDriver.next;
import static com.seldator.station.AppDriver.waitUntil;
import static org.junit.Assert.assertTrue;

/** Small helpers of the company tests: lists and their rows. */
final class CompanyFlows {

    private CompanyFlows() {
    }

    static ListView list(Activity screen, int id) {
        View v = screen.findViewById(id);
        // A pull-to-refresh wrapper is not itself a ListView, so the inner list is taken from it.
        // Any other view is cast directly and throws ClassCastException if it is not a list.
        return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
    }

    /** The list of the page at index of a ViewPager (its fragments' root views hold one list each). */
    static ListView list(View pager, int index) {
        return list(pager, index, com.seldator.station.R.id.listview);
    }

    static ListView list(View pager, int index, int listId) {
        android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) pager;
        android.support.v4.app.FragmentPagerAdapter a = (android.support.v4.app.FragmentPagerAdapter) vp.getAdapter();
        // Asks the pager's adapter for the page's fragment. The fragment's view must already
        // exist, otherwise getView() returns null and the lookup fails with NullPointerException.
        android.support.v4.app.Fragment f = (android.support.v4.app.Fragment) a.instantiateItem(vp, index);
        View v = f.getView().findViewById(listId);
        // Page lists are always taken to be pull-to-refresh wrappers here, unlike the activity
        // variant above.
        return ((PullToRefreshListView) v).getRefreshableView();
    }

    /** Waits until the list holds at least n rows (headers not counted). */
    static void waitRows(final ListView list, final int n) throws Exception {
        // The null check comes first because a list that has not loaded may have no adapter yet.
        // Headers and footers are subtracted, so with one header and three adapter items the list
        // counts two rows.
        waitUntil(n + " rows", () -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= n);
    }

    static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The position of the first row whose view shows the text, or -1. */
    static int find(ListView list, String text) {
        ListAdapter a = list.getAdapter();
        // Starts after the headers and stops before the footers, so the returned p is an adapter
        // position that already includes the header offset and can go straight to getView or
        // performItemClick.
        for (int p = list.getHeaderViewsCount(); p < a.getCount() - list.getFooterViewsCount(); p++) {
            // Each row is drawn fresh with no recycled view, so the check sees what the adapter
            // renders now, whether or not the row is on screen.
            if (shows(a.getView(p, null, list), text)) return p;
        }
        return -1;
    }

    /** The row view (as the adapter draws it) that shows the text. */
    static View row(ListView list, String text) {
        int p = find(list, text);
        assertTrue("no row shows " + text, p >= 0);
        // The view is drawn anew here, separate from any row currently attached to the list.
        return list.getAdapter().getView(p, null, list);
    }

    /** Taps the row that shows the text; returns the screen that the tap started. */
    static Intent clickRow(Activity screen, ListView list, String text) throws Exception {
        tapRow(list, text);
        return next(screen);
    }

    static void tapRow(ListView list, String text) {
        int p = find(list, text);
        assertTrue("no row shows " + text, p >= 0);
        View v = list.getAdapter().getView(p, null, list);
        // Fires the list's item-click listener with the same position and the adapter's id for it,
        // without the row needing to be on screen.
        list.performItemClick(v, p, list.getAdapter().getItemId(p));
    }

    /** The image view shows a picture Glide loaded (not its placeholder or error image). */
    static boolean showsLoadedPicture(View v) {
        android.graphics.drawable.Drawable d = ((android.widget.ImageView) v).getDrawable();
        // Any other drawable type, or null when the view has no drawable, yields false.
        return d instanceof com.bumptech.glide.load.resource.drawable.GlideDrawable;
    }

    static boolean shows(View v, String text) {
        // Matches on contains, so a text that holds the key inside a longer string also counts,
        // for example a line that includes a phone number.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Searches children depth first and stops at the first match; a view that is
                // neither a TextView nor a ViewGroup never matches.
                if (shows(g.getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
