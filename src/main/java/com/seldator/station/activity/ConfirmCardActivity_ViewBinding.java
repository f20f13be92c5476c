/*
 * Links a ConfirmCardActivity to its layout: the constructor finds the views the activity needs
 * and stores them in its fields. It also makes taps on llAddCard call onAddCardClick. unbind
 * reverses this by clearing the fields and the click listener, and a second unbind throws.
 */
package com.seldator.station.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldator.station.R;
import com.seldator.station.view.NothingView;

public class ConfirmCardActivity_ViewBinding<T extends ConfirmCardActivity> implements Unbinder {
  protected T target;

  private View llAddCardView;

  @UiThread
  public ConfirmCardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.information_listview, "field 'pullToRefreshListView'", PullToRefreshListView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", NothingView.class);
    // The required-view lookup throws if the layout lacks the id, so a layout mismatch fails at
    // bind time.
    view = Utils.findRequiredView(source, R.id.llAddCard, "field 'llAddCard' and method 'onAddCardClick'");
    target.llAddCard = Utils.castView(view, R.id.llAddCard, "field 'llAddCard'", LinearLayout.class);
    // The view is kept so that unbind can remove the click listener set below.
    llAddCardView = view;
    // The debouncing listener ignores repeat taps that land too close together, so one burst of
    // taps opens the add-card screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddCardClick();
      }
    });
    target.Vmore = Utils.findRequiredView(source, R.id.Vmore, "field 'Vmore'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pullToRefreshListView = null;
    target.empty = null;
    target.llAddCard = null;
    target.Vmore = null;

    // Removing the listener drops the listener's hold on the activity after unbind.
    llAddCardView.setOnClickListener(null);
    llAddCardView = null;

    this.target = null;
  }
}
