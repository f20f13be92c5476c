/*
 * Wires CleaningAppointmentActivity to its layout: the constructor stores the list, the empty view
 * and the title from source on the target, and unbind sets each field back to null and marks the
 * binding spent.
 */
package com.seldator.station.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldator.station.R;
import com.seldator.station.view.NothingView;

/**
 * Binds the pull-to-refresh product list, its empty view and the title of
 * CleaningAppointmentActivity; there are no click methods.
 */
public class CleaningAppointmentActivity_ViewBinding<T extends CleaningAppointmentActivity> implements Unbinder {
  /**
   * Kept only so unbind can reach the fields; after unbind it is null.
   */
  protected T target;

  @UiThread
  public CleaningAppointmentActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The list is found by R.id.information_listview, whose name differs from the field; a missing
    // id or wrong class throws here.
    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.information_listview, "field 'pullToRefreshListView'", PullToRefreshListView.class);
    target.nvEmpty = Utils.findRequiredViewAsType(source, R.id.nvEmpty, "field 'nvEmpty'", NothingView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only fields are cleared, since this binding registers no listeners.
    target.pullToRefreshListView = null;
    target.nvEmpty = null;
    target.tvTitle = null;

    this.target = null;
  }
}
