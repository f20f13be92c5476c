/*
 * Binds the detail activity's view fields and click handlers from a layout root. The constructor
 * looks up each required view by id, casts it to the field's type and assigns it to the target
 * activity. For tvCancel, tvSend and ivKey it also attaches a debouncing listener that calls
 * onCancelClick, onSendClick or onKeyClick, and it keeps those views so unbind can detach the
 * listeners. unbind clears every field and listener and may run only once per binding.
 */
package com.seldator.station.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seldator.station.R;
import com.seldator.station.view.MyListView;

public class MettingOrderDetailActivity_ViewBinding<T extends MettingOrderDetailActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a second call.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View view2131624347;

  private View view2131624267;

  private View view2131624345;

  @UiThread
  public MettingOrderDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.llData = Utils.findRequiredViewAsType(source, R.id.llData, "field 'llData'", LinearLayout.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tvOrderStatus, "field 'tvOrderStatus'", TextView.class);
    target.tvOrderDate = Utils.findRequiredViewAsType(source, R.id.tvOrderDate, "field 'tvOrderDate'", TextView.class);
    target.llOrderBottom = Utils.findRequiredViewAsType(source, R.id.llOrderBottom, "field 'llOrderBottom'", LinearLayout.class);
    // A view that is both a field and a click target is found once, cast for the field, then wired
    // to its handler.
    view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onCancelClick'");
    target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    view2131624347 = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one is
    // processed, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSend, "field 'tvSend' and method 'onSendClick'");
    target.tvSend = Utils.castView(view, R.id.tvSend, "field 'tvSend'", TextView.class);
    view2131624267 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClick();
      }
    });
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tvOrderNo, "field 'tvOrderNo'", TextView.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tvCreateTime, "field 'tvCreateTime'", TextView.class);
    target.rlPayType = Utils.findRequiredViewAsType(source, R.id.rlPayType, "field 'rlPayType'", RelativeLayout.class);
    target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tvPayType, "field 'tvPayType'", TextView.class);
    target.lvAmount = Utils.findRequiredViewAsType(source, R.id.lvAmount, "field 'lvAmount'", MyListView.class);
    target.llFragment = Utils.findRequiredViewAsType(source, R.id.llFragment, "field 'llFragment'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivKey, "field 'ivKey' and method 'onKeyClick'");
    target.ivKey = Utils.castView(view, R.id.ivKey, "field 'ivKey'", ImageView.class);
    view2131624345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeyClick();
      }
    });
    target.tvPayAmount = Utils.findRequiredViewAsType(source, R.id.tvPayAmount, "field 'tvPayAmount'", TextView.class);
    target.llAmount = Utils.findRequiredViewAsType(source, R.id.llAmount, "field 'llAmount'", LinearLayout.class);
    target.tvBootomNotice = Utils.findRequiredViewAsType(source, R.id.tvBootomNotice, "field 'tvBootomNotice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of failing later on null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the activity's view fields are null, and the detail-loading callback checks for
    // that before binding.
    target.llData = null;
    target.tvOrderStatus = null;
    target.tvOrderDate = null;
    target.llOrderBottom = null;
    target.tvCancel = null;
    target.tvSend = null;
    target.tvOrderNo = null;
    target.tvCreateTime = null;
    target.rlPayType = null;
    target.tvPayType = null;
    target.lvAmount = null;
    target.llFragment = null;
    target.ivKey = null;
    target.tvPayAmount = null;
    target.llAmount = null;
    target.tvBootomNotice = null;

    // Listeners are detached so the views no longer reference the activity.
    view2131624347.setOnClickListener(null);
    view2131624347 = null;
    view2131624267.setOnClickListener(null);
    view2131624267 = null;
    view2131624345.setOnClickListener(null);
    view2131624345 = null;

    this.target = null;
  }
}
