/*
 * Connects MyKeyActivity's title view and back arrow. The constructor stores the tvTitle view in
 * the activity and routes clicks on ivArroaw to onBackClick, and unbind clears that field and that
 * listener again; call unbind once, after the constructor.
 */
package com.seldator.station.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seldator.station.R;

/**
 * Binds the title and the back-arrow click of MyKeyActivity. The activity is an
 * ExpandableListActivity, so the source view is its window's decor view like any other activity.
 */
public class MyKeyActivity_ViewBinding<T extends MyKeyActivity> implements Unbinder {
  /**
   * Holds the activity from the constructor until unbind; null means the binding is already
   * cleared.
   */
  protected T target;

  /**
   * Each clicked view is kept so unbind can detach its listener.
   */
  private View ivArroawView;

  @UiThread
  public MyKeyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    View view;
    // findRequiredView throws if ivArroaw is absent and names onBackClick in its message, so the
    // handler cannot silently stay unwired.
    view = Utils.findRequiredView(source, R.id.ivArroaw, "method 'onBackClick'");
    ivArroawView = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a double tap
    // runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the activity's tvTitle must not be used.
    target.tvTitle = null;

    // Removing the listeners stops the views from holding the target after unbind.
    ivArroawView.setOnClickListener(null);
    ivArroawView = null;

    this.target = null;
  }
}
