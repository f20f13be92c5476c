/*
 * Connects MeetingOrderFragment's annotated fields and click methods to the views under a given
 * layout root. The constructor looks up each view by id, casts it to the field's type and assigns
 * it into the target. For the four clickable views it installs debouncing listeners that call the
 * target's handler, and it keeps those views in fields so unbind can detach them. unbind reverses
 * all of this and may run only once.
 */
package com.seldator.station.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seldator.station.R;
import com.seldator.station.view.MyListView;

public class MeetingOrderFragment_ViewBinding<T extends MeetingOrderFragment> implements Unbinder {
  /**
   * Set to null at the end of unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Kept so unbind can remove the rlYaoqing listener; the other three view fields do the same for
   * tvCanhuiEdit, rlReturn and llNavigation.
   */
  private View view2131624616;

  private View view2131624620;

  private View view2131624711;

  private View view2131624706;

  @UiThread
  public MeetingOrderFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Required lookups throw an IllegalStateException naming the field when the id is missing or
    // the type is wrong, so a layout mismatch fails here rather than later as a null view.
    target.vRefund = Utils.findRequiredView(source, R.id.vRefund, "field 'vRefund'");
    target.tvRefundName = Utils.findRequiredViewAsType(source, R.id.tvRefundName, "field 'tvRefundName'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tvPeopleNum = Utils.findRequiredViewAsType(source, R.id.tvPeopleNum, "field 'tvPeopleNum'", TextView.class);
    target.tvKey = Utils.findRequiredViewAsType(source, R.id.tvKey, "field 'tvKey'", TextView.class);
    target.tvMeetingSubject = Utils.findRequiredViewAsType(source, R.id.tvMeetingSubject, "field 'tvMeetingSubject'", TextView.class);
    // rlYaoqing is both a field and a click target, so the view is found once, cast for the field,
    // and then given the listener.
    view = Utils.findRequiredView(source, R.id.rlYaoqing, "field 'rlYaoqing' and method 'onYaoQingClick'");
    target.rlYaoqing = Utils.castView(view, R.id.rlYaoqing, "field 'rlYaoqing'", RelativeLayout.class);
    view2131624616 = view;
    // DebouncingOnClickListener drops further clicks until the next frame, so one tap runs
    // onYaoQingClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYaoQingClick();
      }
    });
    target.rlYuding = Utils.findRequiredViewAsType(source, R.id.rlYuding, "field 'rlYuding'", RelativeLayout.class);
    target.tvYuding = Utils.findRequiredViewAsType(source, R.id.tvYuding, "field 'tvYuding'", TextView.class);
    target.rlCanhui = Utils.findRequiredViewAsType(source, R.id.rlCanhui, "field 'rlCanhui'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tvCanhuiEdit, "field 'tvCanhuiEdit' and method 'onCanhuiClick'");
    target.tvCanhuiEdit = Utils.castView(view, R.id.tvCanhuiEdit, "field 'tvCanhuiEdit'", TextView.class);
    view2131624620 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCanhuiClick();
      }
    });
    target.rlAttendees = Utils.findRequiredViewAsType(source, R.id.rlAttendees, "field 'rlAttendees'", RelativeLayout.class);
    target.lvAttendees = Utils.findRequiredViewAsType(source, R.id.lvAttendees, "field 'lvAttendees'", MyListView.class);
    // rlReturn and llNavigation have no field; they are looked up only to attach their click
    // handlers.
    view = Utils.findRequiredView(source, R.id.rlReturn, "method 'onReturnClick'");
    view2131624711 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReturnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.llNavigation, "method 'onNavigationClick'");
    view2131624706 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavigationClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws here because target was already cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vRefund = null;
    target.tvRefundName = null;
    target.tvName = null;
    target.tvAddress = null;
    target.tvPeopleNum = null;
    target.tvKey = null;
    target.tvMeetingSubject = null;
    target.rlYaoqing = null;
    target.rlYuding = null;
    target.tvYuding = null;
    target.rlCanhui = null;
    target.tvCanhuiEdit = null;
    target.rlAttendees = null;
    target.lvAttendees = null;

    // Clearing the listeners keeps the views from holding the fragment after unbinding.
    view2131624616.setOnClickListener(null);
    view2131624616 = null;
    view2131624620.setOnClickListener(null);
    view2131624620 = null;
    view2131624711.setOnClickListener(null);
    view2131624711 = null;
    view2131624706.setOnClickListener(null);
    view2131624706 = null;

    this.target = null;
  }
}
