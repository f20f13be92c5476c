/*
 * Wires CompanyCreateActivity to its layout. The constructor stores the scroll view, the logo,
 * three edit fields and the counter on the target. It sends logo taps to onLogoClick and commit
 * taps to onSendClick. unbind nulls the fields, detaches both listeners and marks the binding
 * spent; a second call throws.
 */
package com.seldator.station.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seldator.station.R;

/**
 * Binds the company form of CompanyCreateActivity. The logo image is both a field and a click
 * target; the commit text only a click target.
 */
public class CompanyCreateActivity_ViewBinding<T extends CompanyCreateActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled last in unbind; the guard there relies on that order.
   */
  protected T target;

  /**
   * Each clicked view is kept so unbind can detach its listener.
   */
  private View ivLogoView;

  /**
   * Kept only for unbind, because tvCommit has a click method but no field on the target.
   */
  private View tvCommitView;

  @UiThread
  public CompanyCreateActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.svCreate = Utils.findRequiredViewAsType(source, R.id.svCreate, "field 'svCreate'", ScrollView.class);
    View view;
    // findRequiredView throws if the id is missing from the layout; the text names the field and
    // the method for that error.
    view = Utils.findRequiredView(source, R.id.ivLogo, "field 'ivLogo' and method 'onLogoClick'");
    // castView throws if the found view is not an ImageView; the same view object then serves as
    // the field and as the listener holder.
    target.ivLogo = Utils.castView(view, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    ivLogoView = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a double tap
    // runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoClick();
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.etAllName = Utils.findRequiredViewAsType(source, R.id.etAllName, "field 'etAllName'", EditText.class);
    target.etMsg = Utils.findRequiredViewAsType(source, R.id.etMsg, "field 'etMsg'", EditText.class);
    target.tvMsgNum = Utils.findRequiredViewAsType(source, R.id.tvMsgNum, "field 'tvMsgNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvCommit, "method 'onSendClick'");
    tvCommitView = view;
    // The debounce flag in DebouncingOnClickListener is static, so a commit tap that follows a
    // logo tap too closely is dropped as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields are cleared before the listeners are detached; both steps need the local target
    // or the view fields, not this.target.
    target.svCreate = null;
    target.ivLogo = null;
    target.etName = null;
    target.etAllName = null;
    target.etMsg = null;
    target.tvMsgNum = null;

    // Removing the listeners stops the views from holding the target after unbind.
    ivLogoView.setOnClickListener(null);
    ivLogoView = null;
    // tvCommitView is not a field on the target, so this held reference is the only way to detach
    // its listener.
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;

    this.target = null;
  }
}
