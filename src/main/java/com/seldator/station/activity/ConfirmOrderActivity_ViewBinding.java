/*
 * Connects a confirm-order screen's layout to its activity: the constructor looks up each required
 * view in source, stores it in the activity's fields, and attaches click listeners that call the
 * activity's handlers, while unbind later undoes both. The five clicked views are also kept in
 * this object's own fields, because rlCoupon and rlCard have no activity field and unbind needs
 * every one of them to remove its listener. The constructor has to run before the activity touches
 * those fields, and unbind may run only once after it.
 */
package com.seldator.station.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seldator.station.R;
import com.seldator.station.view.MyListView;

public class ConfirmOrderActivity_ViewBinding<T extends ConfirmOrderActivity> implements Unbinder {
  /**
   * Held so unbind can reach the activity; unbind sets it to null at the end, which is what makes
   * a second call fail.
   */
  protected T target;

  /**
   * Each of these five fields keeps a clicked view after the constructor returns, so unbind can
   * clear its listener without looking the view up again.
   */
  private View view2131624552;

  private View view2131624553;

  private View view2131624267;

  private View view2131624357;

  private View view2131624355;

  @UiThread
  public ConfirmOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException quoting the description string when
    // the id is missing from source, so a layout lacking any of these views fails here, at bind
    // time.
    target.llOrderMsg = Utils.findRequiredViewAsType(source, R.id.llOrderMsg, "field 'llOrderMsg'", LinearLayout.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    // A view that is both a field and a click source is looked up once as a plain View and then
    // cast, so the field and the listener get the same instance.
    view = Utils.findRequiredView(source, R.id.tvPrivatePay, "field 'tvPrivatePay' and method 'onPrivataPayClick'");
    target.tvPrivatePay = Utils.castView(view, R.id.tvPrivatePay, "field 'tvPrivatePay'", TextView.class);
    view2131624552 = view;
    // The anonymous listener captures target; a DebouncingOnClickListener ignores clicks arriving
    // in quick succession, so a fast double tap calls onPrivataPayClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivataPayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCompanyPay, "field 'tvCompanyPay' and method 'onCompanyPayClick'");
    target.tvCompanyPay = Utils.castView(view, R.id.tvCompanyPay, "field 'tvCompanyPay'", TextView.class);
    view2131624553 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCompanyPayClick();
      }
    });
    target.tvCouponNum = Utils.findRequiredViewAsType(source, R.id.tvCouponNum, "field 'tvCouponNum'", TextView.class);
    target.tvCouponSale = Utils.findRequiredViewAsType(source, R.id.tvCouponSale, "field 'tvCouponSale'", TextView.class);
    target.tvCardNum = Utils.findRequiredViewAsType(source, R.id.tvCardNum, "field 'tvCardNum'", TextView.class);
    target.tvCardSale = Utils.findRequiredViewAsType(source, R.id.tvCardSale, "field 'tvCardSale'", TextView.class);
    target.lvAmount = Utils.findRequiredViewAsType(source, R.id.lvAmount, "field 'lvAmount'", MyListView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);
    target.llFragment = Utils.findRequiredViewAsType(source, R.id.llFragment, "field 'llFragment'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvSend, "field 'tvSend' and method 'onSendClick'");
    target.tvSend = Utils.castView(view, R.id.tvSend, "field 'tvSend'", TextView.class);
    view2131624267 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClick();
      }
    });
    target.tvBootomNotice = Utils.findRequiredViewAsType(source, R.id.tvBootomNotice, "field 'tvBootomNotice'", TextView.class);
    // rlCoupon and rlCard bind only click handlers and have no activity field, so the private
    // fields are the only references kept to them here.
    view = Utils.findRequiredView(source, R.id.rlCoupon, "method 'onCouponClick'");
    view2131624357 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCouponClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlCard, "method 'onCardClick'");
    view2131624355 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCardClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of this method, so calling unbind on an already cleared binding
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llOrderMsg = null;
    target.tvPrice = null;
    target.tvPrivatePay = null;
    target.tvCompanyPay = null;
    target.tvCouponNum = null;
    target.tvCouponSale = null;
    target.tvCardNum = null;
    target.tvCardSale = null;
    target.lvAmount = null;
    target.tvTotal = null;
    target.llFragment = null;
    target.tvSend = null;
    target.tvBootomNotice = null;

    // Removing each listener drops the view's reference to the anonymous class and, through it, to
    // the activity.
    view2131624552.setOnClickListener(null);
    view2131624552 = null;
    view2131624553.setOnClickListener(null);
    view2131624553 = null;
    view2131624267.setOnClickListener(null);
    view2131624267 = null;
    view2131624357.setOnClickListener(null);
    view2131624357 = null;
    view2131624355.setOnClickListener(null);
    view2131624355 = null;

    this.target = null;
  }
}
