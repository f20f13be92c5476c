/*
 * ButterKnife binder for CityListActivity: the constructor looks up the three annotated views by
 * id and casts them, failing if any one is missing from the layout, and unbind sets those fields
 * and the stored target back to null.
 */
package com.seldator.station.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldator.station.R;

public class CityListActivity_ViewBinding<T extends CityListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CityListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.information_listview, "field 'pullToRefreshListView'", PullToRefreshListView.class);
    target.ivArroaw = Utils.findRequiredViewAsType(source, R.id.ivArroaw, "field 'ivArroaw'", ImageView.class);
    target.llkey = Utils.findRequiredViewAsType(source, R.id.llKey, "field 'llkey'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once; CityListActivity calls it from onDestroy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pullToRefreshListView = null;
    target.ivArroaw = null;
    target.llkey = null;

    this.target = null;
  }
}
