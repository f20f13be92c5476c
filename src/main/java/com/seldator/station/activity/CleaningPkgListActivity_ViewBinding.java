/*
 * Wires CleaningPkgListActivity to its layout: the constructor stores the title and list from
 * source on the target, and unbind sets them back to null, once.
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

/**
 * Binds the title and the pull-to-refresh package list of CleaningPkgListActivity.
 */
public class CleaningPkgListActivity_ViewBinding<T extends CleaningPkgListActivity> implements Unbinder {
  /**
   * Null once unbind has run, which the guard in unbind checks.
   */
  protected T target;

  @UiThread
  public CleaningPkgListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // The layout must provide R.id.information_listview as a PullToRefreshListView, or this lookup
    // throws.
    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.information_listview, "field 'pullToRefreshListView'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields releases the views; there are no listeners to detach.
    target.tvTitle = null;
    target.pullToRefreshListView = null;

    this.target = null;
  }
}
