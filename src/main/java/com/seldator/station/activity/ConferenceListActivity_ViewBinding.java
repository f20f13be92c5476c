/*
 * Connects ConferenceListActivity's annotated view fields and click handlers to its inflated
 * layout, and undoes that link on unbind. The constructor looks up each view by id and wires three
 * views, through debouncing listeners, to onBackClick, onSortClick and onScreenClick. unbind sets
 * the fields and listeners to null, so the activity's pending callbacks can detect a torn-down
 * screen.
 */
package com.seldator.station.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldator.station.R;
import com.seldator.station.view.NothingView;

public class ConferenceListActivity_ViewBinding<T extends ConferenceListActivity> implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    protected T target;
    /**
     * Kept only so unbind can detach their click listeners.
     */
    private View backView;
    private View sortView;
    private View screenView;

    @UiThread
    public ConferenceListActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Fails with an error naming the field if the id is absent from the layout or has the
        // wrong view type.
        target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.information_listview, "field 'pullToRefreshListView'", PullToRefreshListView.class);
        target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", NothingView.class);
        target.llSelect = Utils.findRequiredViewAsType(source, R.id.llSelect, "field 'llSelect'", LinearLayout.class);
        target.tvSort = Utils.findRequiredViewAsType(source, R.id.tvSort, "field 'tvSort'", TextView.class);
        target.ivSort = Utils.findRequiredViewAsType(source, R.id.ivSort, "field 'ivSort'", ImageView.class);
        target.tvScreen = Utils.findRequiredViewAsType(source, R.id.tvScreen, "field 'tvScreen'", TextView.class);
        target.ivScreen = Utils.findRequiredViewAsType(source, R.id.ivScreen, "field 'ivScreen'", ImageView.class);
        target.line = Utils.findRequiredView(source, R.id.vHeadTopLine, "field 'line'");
        View view;
        view = Utils.findRequiredView(source, R.id.ivArroaw, "method 'onBackClick'");
        backView = view;
        // The debouncing listener drops a click that arrives too soon after another one, so a
        // double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBackClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.llSort, "method 'onSortClick'");
        sortView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSortClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.llScreen, "method 'onScreenClick'");
        screenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onScreenClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind is rejected rather than ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this, the activity's checks for pullToRefreshListView == null stop late network
        // callbacks from touching views.
        target.pullToRefreshListView = null;
        target.empty = null;
        target.llSelect = null;
        target.tvSort = null;
        target.ivSort = null;
        target.tvScreen = null;
        target.ivScreen = null;
        target.line = null;

        // Detaching the listeners stops the views from holding references to the activity after
        // unbind.
        backView.setOnClickListener(null);
        backView = null;
        sortView.setOnClickListener(null);
        sortView = null;
        screenView.setOnClickListener(null);
        screenView = null;

        this.target = null;
    }
}
