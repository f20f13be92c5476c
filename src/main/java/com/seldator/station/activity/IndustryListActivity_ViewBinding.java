/*
 * ButterKnife binding for IndustryListActivity: the constructor fills its two view fields from the
 * source view, and unbind clears them and drops the target.
 */
package com.seldator.station.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldator.station.R;

public class IndustryListActivity_ViewBinding<T extends IndustryListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public IndustryListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type, naming the field in the message.
    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.information_listview, "field 'pullToRefreshListView'", PullToRefreshListView.class);
    target.ivArroaw = Utils.findRequiredViewAsType(source, R.id.ivArroaw, "field 'ivArroaw'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pullToRefreshListView = null;
    target.ivArroaw = null;

    this.target = null;
  }
}
