/*
 * Binds MyCouponActivity's annotated view fields from the inflated layout and wires the Vmore
 * click to onMoreClick. unbind clears them all and can run only once.
 */
package com.seldator.station.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldator.station.R;
import com.seldator.station.view.NothingView;

public class MyCouponActivity_ViewBinding<T extends MyCouponActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener set on the Vmore view.
   */
  private View view2131624359;

  @UiThread
  public MyCouponActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.information_listview, "field 'pullToRefreshListView'", PullToRefreshListView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", NothingView.class);
    // One lookup serves both the vMore field and the click handler, so the description names both
    // for the error raised when the view is absent.
    View view = Utils.findRequiredView(source, R.id.Vmore, "field 'vMore' and method 'onMoreClick'");
    target.vMore = view;
    view2131624359 = view;
    // The debouncing listener drops clicks that come too close together, so a fast double tap
    // opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClick();
      }
    });
    target.bottomTextView = Utils.findRequiredViewAsType(source, R.id.tvFootView, "field 'bottomTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pullToRefreshListView = null;
    target.empty = null;
    target.vMore = null;
    target.bottomTextView = null;

    view2131624359.setOnClickListener(null);
    view2131624359 = null;

    this.target = null;
  }
}
