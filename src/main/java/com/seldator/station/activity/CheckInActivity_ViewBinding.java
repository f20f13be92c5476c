/*
 * Wires CheckInActivity to its layout. The constructor looks up the two edit fields and the title
 * in source, stores them on the target, and sends taps on tvAction to actionClick. unbind undoes
 * all of this once, and after it the binding is spent.
 */
package com.seldator.station.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seldator.station.R;

/**
 * Binds the contract and phone fields, the title and the submit click of CheckInActivity.
 */
public class CheckInActivity_ViewBinding<T extends CheckInActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared last in unbind; null here means the binding has already
   * been released.
   */
  protected T target;

  /**
   * Each clicked view is kept so unbind can detach its listener.
   */
  private View tvActionView;

  @UiThread
  public CheckInActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another
    // class, so a mismatched layout fails at bind time.
    target.edCount = Utils.findRequiredViewAsType(source, R.id.edCount, "field 'edCount'", EditText.class);
    target.edPhone = Utils.findRequiredViewAsType(source, R.id.edPhone, "field 'edPhone'", EditText.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvAction, "method 'actionClick'");
    tvActionView = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a double tap
    // runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edCount = null;
    target.edPhone = null;
    target.tvTitle = null;

    // Removing the listeners stops the views from holding the target after unbind.
    tvActionView.setOnClickListener(null);
    tvActionView = null;

    this.target = null;
  }
}
