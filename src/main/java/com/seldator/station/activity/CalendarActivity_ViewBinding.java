/*
 * Binds CalendarActivity's views from a source view and routes clicks on the left, right and close
 * icons to onLeftClick, onRightClick and onCloseClick. The constructor stores ivLeft, ivRight,
 * tvDate and recycle_view in the target's fields. It also keeps the three clickable views so
 * unbind can detach their listeners.
 */
package com.seldator.station.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seldator.station.R;
import com.seldator.station.view.CalendarRecycleView;

public class CalendarActivity_ViewBinding<T extends CalendarActivity> extends Object implements Unbinder {
  protected T target;

  private View view2131624492;

  private View view2131624493;

  private View view2131624494;

  @UiThread
  public CalendarActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout, and the message names the
    // field and handler that needed it.
    view = Utils.findRequiredView(source, R.id.ivLeft, "field 'ivLeft' and method 'onLeftClick'");
    target.ivLeft = Utils.castView(view, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
    view2131624492 = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap does not call
    // the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRight, "field 'ivRight' and method 'onRightClick'");
    target.ivRight = Utils.castView(view, R.id.ivRight, "field 'ivRight'", ImageView.class);
    view2131624493 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightClick();
      }
    });
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.recycle_view = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycle_view'", CalendarRecycleView.class);
    // ivClose is needed only for its click handler, so no field of the activity is set for it.
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'onCloseClick'");
    view2131624494 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivLeft = null;
    target.ivRight = null;
    target.tvDate = null;
    target.recycle_view = null;

    // Listeners are removed from the kept views so they no longer point back at the target.
    view2131624492.setOnClickListener(null);
    view2131624492 = null;
    view2131624493.setOnClickListener(null);
    view2131624493 = null;
    view2131624494.setOnClickListener(null);
    view2131624494 = null;

    this.target = null;
  }
}
