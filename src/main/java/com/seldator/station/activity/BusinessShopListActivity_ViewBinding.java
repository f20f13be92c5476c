/*
 * Three lookups write the activity's list, title and empty-view fields and throw at bind time if
 * an id is missing or the view has another type. unbind clears the fields so the activity stops
 * referencing its views.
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
 * Binds the pull-to-refresh merchant list, the title and the empty view of
 * BusinessShopListActivity.
 */
public class BusinessShopListActivity_ViewBinding<T extends BusinessShopListActivity> implements Unbinder {
  /**
   * Null after the first unbind.
   */
  protected T target;

  @UiThread
  public BusinessShopListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Found by information_listview and cast to PullToRefreshListView, so the layout must declare
    // that view type under this id.
    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.information_listview, "field 'pullToRefreshListView'", PullToRefreshListView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.nvEmpty = Utils.findRequiredViewAsType(source, R.id.nvEmpty, "field 'nvEmpty'", NothingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pullToRefreshListView = null;
    target.tvTitle = null;
    target.nvEmpty = null;

    this.target = null;
  }
}
