/*
 * Wires ModifyPswdActivity to its layout. The constructor finds the old, new and confirm password
 * fields and the title in the source view and writes them straight into the activity's fields. It
 * then sends clicks on tv_right to onActionClick. unbind undoes both steps, so it must follow the
 * constructor and run only once; after it, the activity's view fields are null.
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
 * Binds the three password fields, the title and the save click of ModifyPswdActivity.
 */
public class ModifyPswdActivity_ViewBinding<T extends ModifyPswdActivity> implements Unbinder {
  /**
   * Non-null from the constructor until unbind, which uses null to detect a second call.
   */
  protected T target;

  /**
   * Each clicked view is kept so unbind can detach its listener.
   */
  private View tv_rightView;

  @UiThread
  public ModifyPswdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, so a
    // layout change fails here at bind time rather than later.
    target.etOldPswd = Utils.findRequiredViewAsType(source, R.id.etOldPswd, "field 'etOldPswd'", EditText.class);
    target.etNewPswd = Utils.findRequiredViewAsType(source, R.id.etNewPswd, "field 'etNewPswd'", EditText.class);
    target.etNewSurePswd = Utils.findRequiredViewAsType(source, R.id.etNewSurePswd, "field 'etNewSurePswd'", EditText.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'onActionClick'");
    tv_rightView = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a double tap
    // runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener calls through the constructor's final parameter, so it needs no check of
        // this.target.
        target.onActionClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etOldPswd = null;
    target.etNewPswd = null;
    target.etNewSurePswd = null;
    target.tvTitle = null;

    // Removing the listeners stops the views from holding the target after unbind.
    tv_rightView.setOnClickListener(null);
    tv_rightView = null;

    this.target = null;
  }
}
