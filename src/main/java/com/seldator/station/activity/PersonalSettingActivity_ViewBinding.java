/*
 * Binds PersonalSettingActivity. The constructor stores the nickname text, avatar image and title
 * in the activity, then connects six rows to their handlers: about, account management, agreement,
 * nickname, avatar and logout. Each clickable view is looked up with findRequiredView, kept in a
 * private field and given a debouncing listener. unbind nulls the three activity fields and clears
 * each kept listener, and may only run once, after the constructor.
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

/**
 * Binds the nickname and avatar views of PersonalSettingActivity and the click handlers of its
 * setting rows; unbind detaches every listener again.
 */
public class PersonalSettingActivity_ViewBinding<T extends PersonalSettingActivity> implements Unbinder {
  /**
   * Set in the constructor; unbind uses null here to reject a repeated call.
   */
  protected T target;

  /**
   * Each clicked view is kept so unbind can detach its listener.
   */
  private View liAboutView;

  private View llAccountMngView;

  private View llAgreeView;

  private View llNickView;

  private View llHeadView;

  private View ivQuitView;

  @UiThread
  public PersonalSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tvNick, "field 'tvNick'", TextView.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.ivHeader, "field 'ivHeader'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // One local view variable is reused for all six lookups; each result is copied into its own
    // field before the next lookup overwrites it.
    View view;
    // Each findRequiredView throws if its id is missing and names the handler, so every one of
    // these rows must exist in the layout.
    view = Utils.findRequiredView(source, R.id.liAbout, "method 'onAboutClick'");
    liAboutView = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a double tap
    // runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAboutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.llAccountMng, "method 'onAccountClick'");
    llAccountMngView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccountClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.llAgree, "method 'onAgreeClick'");
    llAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAgreeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.llNick, "method 'onNickClick'");
    llNickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNickClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.llHead, "method 'onHeadClick'");
    llHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeadClick();
      }
    });
    // ivQuit calls onLogoutClick; what a logout does is left to the activity.
    view = Utils.findRequiredView(source, R.id.ivQuit, "method 'onLogoutClick'");
    ivQuitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every handler reads the final target parameter, so the six listeners stay tied to the
        // activity until unbind removes them.
        target.onLogoutClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the three looked-up views are activity fields; the six rows are held here, not in the
    // activity.
    target.tvNick = null;
    target.ivHeader = null;
    target.tvTitle = null;

    // Removing the listeners stops the views from holding the target after unbind.
    liAboutView.setOnClickListener(null);
    liAboutView = null;
    llAccountMngView.setOnClickListener(null);
    llAccountMngView = null;
    llAgreeView.setOnClickListener(null);
    llAgreeView = null;
    llNickView.setOnClickListener(null);
    llNickView = null;
    llHeadView.setOnClickListener(null);
    llHeadView = null;
    ivQuitView.setOnClickListener(null);
    ivQuitView = null;

    this.target = null;
  }
}
