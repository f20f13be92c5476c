/*
 * Binds AccountMngActivity's annotated fields and click methods to views in the given source view,
 * and undoes this in unbind. Each clickable view is looked up once and given a debouncing listener
 * that calls the matching method on the activity. The view references are kept in fields so unbind
 * can detach those listeners. unbind then clears the activity's fields and drops the target, so it
 * can run only once.
 */
package com.seldator.station.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seldator.station.R;

public class AccountMngActivity_ViewBinding<T extends AccountMngActivity> implements Unbinder {
  /**
   * Becomes null after unbind, and that null is how a second unbind is detected.
   */
  protected T target;

  /**
   * Each of these view fields holds one clicked view, so unbind can remove its listener.
   */
  private View view2131624108;

  private View view2131624110;

  private View view2131624112;

  private View view2131624166;

  private View view2131624107;

  @UiThread
  public AccountMngActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The description string names the field in the error that is raised if the view is not in the
    // layout.
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    View view;
    // A single lookup serves both the llPaySetPswd field and its click handler. castView then
    // checks that the view is a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.llPayPswd, "field 'llPaySetPswd' and method 'onPayPswdClick'");
    target.llPaySetPswd = Utils.castView(view, R.id.llPayPswd, "field 'llPaySetPswd'", RelativeLayout.class);
    view2131624108 = view;
    // DebouncingOnClickListener ignores a burst of rapid repeat clicks, so one tap opens at most
    // one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayPswdClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.llPayModifyPswd, "field 'llPayModifyPswd' and method 'onPayModifyPswdClick'");
    target.llPayModifyPswd = Utils.castView(view, R.id.llPayModifyPswd, "field 'llPayModifyPswd'", RelativeLayout.class);
    view2131624110 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayModifyPswdClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.llPayFindPswd, "field 'llPayFindPswd' and method 'onPayfindPswdClick'");
    target.llPayFindPswd = Utils.castView(view, R.id.llPayFindPswd, "field 'llPayFindPswd'", RelativeLayout.class);
    view2131624112 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayfindPswdClick();
      }
    });
    // ivArroaw and llPswd have click methods only and no fields, so these views are kept only for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.ivArroaw, "method 'onBackClick'");
    view2131624166 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.llPswd, "method 'onPswdClick'");
    view2131624107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPswdClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice fails here, instead of dereferencing the view fields after they have
    // been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvPhone = null;
    target.tvTitle = null;
    target.llPaySetPswd = null;
    target.llPayModifyPswd = null;
    target.llPayFindPswd = null;

    // Removing listeners keeps the views from holding references back to the activity after
    // unbinding.
    view2131624108.setOnClickListener(null);
    view2131624108 = null;
    view2131624110.setOnClickListener(null);
    view2131624110 = null;
    view2131624112.setOnClickListener(null);
    view2131624112 = null;
    view2131624166.setOnClickListener(null);
    view2131624166 = null;
    view2131624107.setOnClickListener(null);
    view2131624107 = null;

    this.target = null;
  }
}
