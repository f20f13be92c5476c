/*
 * Binds the coupon list activity's two required views, the pull-to-refresh list and the empty
 * view, from source into its fields, and clears them in unbind. A missing view makes the
 * constructor throw, and a second unbind throws because target is null by then.
 */
package com.seldator.station.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldator.station.R;
import com.seldator.station.view.NothingView;

public class ConfirmOrderCouponActivity_ViewBinding<T extends ConfirmOrderCouponActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ConfirmOrderCouponActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.information_listview, "field 'pullToRefreshListView'", PullToRefreshListView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", NothingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pullToRefreshListView = null;
    target.empty = null;

    this.target = null;
  }
}
