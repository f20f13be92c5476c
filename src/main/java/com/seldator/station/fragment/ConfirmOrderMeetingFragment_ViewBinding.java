/*
 * Wires the fields and click handlers of ConfirmOrderMeetingFragment to its inflated layout. The
 * constructor looks up each required view by id and assigns it to a field of the target. It then
 * attaches debounced listeners that forward clicks to onInvitationClick and onRemind. unbind
 * reverses this: it nulls every field, detaches both listeners and finally drops the target.
 */
package com.seldator.station.fragment;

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
 * Binds the booking summary views of ConfirmOrderMeetingFragment and its two clicks (add
 * attendees, choose reminder), and releases both on unbind.
 */
public class ConfirmOrderMeetingFragment_ViewBinding<T extends ConfirmOrderMeetingFragment> implements Unbinder {
  protected T target;

  /**
   * Each clicked view is kept so unbind can detach its listener.
   */
  private View tvMeetingAddView;

  private View llRemindView;

  @UiThread
  public ConfirmOrderMeetingFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // string names the field in that error.
    target.etSubject = Utils.findRequiredViewAsType(source, R.id.etSubject, "field 'etSubject'", EditText.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tvPeopleNum = Utils.findRequiredViewAsType(source, R.id.tvPeopleNum, "field 'tvPeopleNum'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvRemind = Utils.findRequiredViewAsType(source, R.id.tvRemind, "field 'tvRemind'", TextView.class);
    target.tvAttName = Utils.findRequiredViewAsType(source, R.id.tvAttName, "field 'tvAttName'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvMeetingAdd, "method 'onInvitationClick'");
    tvMeetingAddView = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a double tap
    // runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target here is the final constructor parameter, so this listener keeps calling it until
        // unbind removes the listener, even after this.target is cleared.
        target.onInvitationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.llRemind, "method 'onRemind'");
    llRemindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemind();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the target outlive its views without keeping them reachable.
    target.etSubject = null;
    target.tvName = null;
    target.tvAddress = null;
    target.tvPeopleNum = null;
    target.tvDate = null;
    target.tvTime = null;
    target.tvRemind = null;
    target.tvAttName = null;

    // Removing the listeners stops the views from holding the target after unbind.
    tvMeetingAddView.setOnClickListener(null);
    tvMeetingAddView = null;
    llRemindView.setOnClickListener(null);
    llRemindView = null;

    this.target = null;
  }
}
