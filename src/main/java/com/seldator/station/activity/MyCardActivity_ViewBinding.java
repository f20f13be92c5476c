/*
 * Attaches MyCardActivity's five view fields to views under a root view and wires the add-card bar
 * and the "more" view to their click handlers; unbind reverses both. The two clickable views are
 * also kept in private fields, so their listeners can still be removed after the activity's fields
 * are cleared. Each click goes through a DebouncingOnClickListener.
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

public class MyCardActivity_ViewBinding<T extends MyCardActivity> implements Unbinder {
  protected T target;

  private View llAddCard;

  private View vMore;

  @UiThread
  public MyCardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.information_listview, "field 'pullToRefreshListView'", PullToRefreshListView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", NothingView.class);
    // Each clickable view is looked up once and used both as the activity field and as the click
    // source. The description string names both, for the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.llAddCard, "field 'llAddCard' and method 'onAddCardClick'");
    // Checks that the found view is a LinearLayout and throws an exception naming the field if it
    // is not.
    target.llAddCard = Utils.castView(view, R.id.llAddCard, "field 'llAddCard'", LinearLayout.class);
    llAddCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddCardClick();
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.Vmore, "field 'vMore' and method 'onMoreClick'");
    // The activity declares vMore as a plain View, so no cast is needed.
    target.vMore = view;
    vMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Calling unbind a second time finds target null and throws IllegalStateException.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pullToRefreshListView = null;
    target.empty = null;
    target.llAddCard = null;
    target.llBottom = null;
    target.vMore = null;

    // Removing the listeners drops the activity reference each anonymous listener holds through
    // target.
    llAddCard.setOnClickListener(null);
    llAddCard = null;
    vMore.setOnClickListener(null);
    vMore = null;

    this.target = null;
  }
}
