/*
 * Binds ConferenceCouponActivity's pullToRefreshListView and empty fields to views found in the
 * given source view. unbind sets both back to null and drops the target, so a second unbind throws
 * IllegalStateException.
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

public class ConferenceCouponActivity_ViewBinding<T extends ConferenceCouponActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ConferenceCouponActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field, when the id is absent or the view has
    // another type.
    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.information_listview, "field 'pullToRefreshListView'", PullToRefreshListView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", NothingView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pullToRefreshListView = null;
    target.empty = null;

    this.target = null;
  }
}
