/*
 * Looks up MyEnableCouponActivity's two bound views by id and stores them in its fields; a missing
 * view makes the lookup throw. unbind sets both fields back to null. It throws if called a second
 * time, because target is cleared at its end.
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

public class MyEnableCouponActivity_ViewBinding<T extends MyEnableCouponActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyEnableCouponActivity_ViewBinding(T target, View source) {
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
