/*
 * Four lookups fill the activity's fields from the inflated layout and throw at bind time when an
 * id is absent or a view has the wrong type. unbind sets each back to null, then drops the target.
 */
package com.seldator.station.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldator.station.R;
import com.seldator.station.view.NothingView;

/**
 * Binds the empty view, the create-address row, the pull-to-refresh list and the title of
 * AddressManageListActivity.
 */
public class AddressManageListActivity_ViewBinding<T extends AddressManageListActivity> implements Unbinder {
  /**
   * Held only between construction and unbind.
   */
  protected T target;

  @UiThread
  public AddressManageListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.nvEmpty = Utils.findRequiredViewAsType(source, R.id.nvEmpty, "field 'nvEmpty'", NothingView.class);
    // Bound as a LinearLayout only; this binding attaches no click to it.
    target.llCreateAddres = Utils.findRequiredViewAsType(source, R.id.llCreateAddres, "field 'llCreateAddres'", LinearLayout.class);
    // The list is looked up under information_listview, the same id the other list screens'
    // bindings use.
    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.information_listview, "field 'pullToRefreshListView'", PullToRefreshListView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nvEmpty = null;
    target.llCreateAddres = null;
    target.pullToRefreshListView = null;
    target.tvTitle = null;

    this.target = null;
  }
}
