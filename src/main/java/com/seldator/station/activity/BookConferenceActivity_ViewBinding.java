/*
 * Ties the views of BookConferenceActivity's layout to its fields and sends clicks on the book
 * button and on the calendar row to onBookClick and onCalendarClick. The constructor sets
 * everything up, and unbind undoes it once, clearing the fields, removing the listeners and
 * dropping the target.
 */
package com.seldator.station.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seldator.station.R;
import com.seldator.station.view.MyListView;
import com.seldator.station.view.ScrollChangeScrollView;
import com.seldator.station.view.SelectTimeView;

public class BookConferenceActivity_ViewBinding<T extends BookConferenceActivity> implements Unbinder {
    /**
     * Set to null by unbind; a null target means the bindings are already cleared.
     */
    protected T target;
    /**
     * The clickable views are kept so unbind can remove their listeners.
     */
    private View tvBookView;
    private View llCalendarView;

    @UiThread
    public BookConferenceActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field when the id is missing from the
        // layout or the view is of the wrong type.
        target.rvTop = Utils.findRequiredViewAsType(source, R.id.rvTop, "field 'rvTop'", RecyclerView.class);
        target.tvDayNum = Utils.findRequiredViewAsType(source, R.id.tvDayNum, "field 'tvDayNum'", TextView.class);
        target.timeView = Utils.findRequiredViewAsType(source, R.id.timeview, "field 'timeView'", SelectTimeView.class);
        target.scroll = Utils.findRequiredViewAsType(source, R.id.time_scroll, "field 'scroll'", ScrollChangeScrollView.class);
        target.listview = Utils.findRequiredViewAsType(source, R.id.time_list, "field 'listview'", MyListView.class);
        target.lineListView = Utils.findRequiredViewAsType(source, R.id.line_list, "field 'lineListView'", MyListView.class);
        target.tvBookFull = Utils.findRequiredViewAsType(source, R.id.tvBookFull, "field 'tvBookFull'", TextView.class);
        // These two need no cast and are found as plain views.
        target.vBookCenter = Utils.findRequiredView(source, R.id.vBookCenter, "field 'vBookCenter'");
        target.vBookBottom = Utils.findRequiredView(source, R.id.vBookBottom, "field 'vBookBottom'");
        target.tvSelectTime = Utils.findRequiredViewAsType(source, R.id.tvSelectTime, "field 'tvSelectTime'", TextView.class);
        target.tvSelectHour = Utils.findRequiredViewAsType(source, R.id.tvSelectHour, "field 'tvSelectHour'", TextView.class);
        target.tvSelectAmount = Utils.findRequiredViewAsType(source, R.id.tvSelectAmount, "field 'tvSelectAmount'", TextView.class);
        View view;
        // The book button is both a field and a click target, so one lookup serves both.
        view = Utils.findRequiredView(source, R.id.tvBook, "field 'tvBook' and method 'onBookClick'");
        target.tvBook = Utils.castView(view, R.id.tvBook, "field 'tvBook'", TextView.class);
        tvBookView = view;
        // The debouncing listener drops rapid repeated clicks, so a double tap does not start two
        // confirmation screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBookClick();
            }
        });
        // The calendar row is only a click target and has no field in the activity.
        view = Utils.findRequiredView(source, R.id.llCalendar, "method 'onCalendarClick'");
        llCalendarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCalendarClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind a second time throws rather than clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rvTop = null;
        target.tvDayNum = null;
        target.timeView = null;
        target.scroll = null;
        target.listview = null;
        target.lineListView = null;
        target.tvBookFull = null;
        target.vBookCenter = null;
        target.vBookBottom = null;
        target.tvSelectTime = null;
        target.tvSelectHour = null;
        target.tvSelectAmount = null;
        target.tvBook = null;

        // Removing the listeners stops the views from keeping the activity reachable after it is
        // destroyed.
        tvBookView.setOnClickListener(null);
        tvBookView = null;
        llCalendarView.setOnClickListener(null);
        llCalendarView = null;

        this.target = null;
    }
}
