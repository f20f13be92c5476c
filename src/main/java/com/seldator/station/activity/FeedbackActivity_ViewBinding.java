/*
 * Wires FeedbackActivity to its layout. The constructor stores the title, the content field, the
 * counter and the phone field on the target. It sends hotline taps to onServiceClick and submit
 * taps to actionClick. unbind nulls the fields, detaches both listeners and marks the binding
 * spent.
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
 * Binds the feedback form and its two clicks (hotline and submit); unbind releases them and may
 * be called only once.
 */
public class FeedbackActivity_ViewBinding<T extends FeedbackActivity> implements Unbinder {
  /**
   * Non-null from the constructor until the last line of unbind.
   */
  protected T target;

  /**
   * Each clicked view is kept so unbind can detach its listener.
   */
  private View imgPhoneView;

  /**
   * Both click views are kept because neither is a field on the target, so these references are
   * the only way unbind can reach them.
   */
  private View btnSubmitView;

  @UiThread
  public FeedbackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.edContent = Utils.findRequiredViewAsType(source, R.id.edContent, "field 'edContent'", EditText.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    target.edPhone = Utils.findRequiredViewAsType(source, R.id.edPhone, "field 'edPhone'", EditText.class);
    View view;
    // imgPhone has a click method but no field, so findRequiredView is used without a cast.
    view = Utils.findRequiredView(source, R.id.imgPhone, "method 'onServiceClick'");
    imgPhoneView = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a double tap
    // runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onServiceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'actionClick'");
    btnSubmitView = view;
    // DebouncingOnClickListener keeps a static flag, so a submit tap that follows a hotline tap
    // too closely is dropped too.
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

    // The fields are nulled through the local copy before this.target is cleared at the end.
    target.tvTitle = null;
    target.edContent = null;
    target.tvCount = null;
    target.edPhone = null;

    // Removing the listeners stops the views from holding the target after unbind.
    imgPhoneView.setOnClickListener(null);
    imgPhoneView = null;
    // Without this the submit view would keep the listener, and through it the activity, after
    // unbind.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;

    this.target = null;
  }
}
