/*
 * Binds each view field of an order row holder to the view with the matching id inside the
 * inflated row, and releases those references on demand. The constructor performs every lookup at
 * once and unbind clears them, so the two must run in that order, and unbind works only once per
 * binding.
 */
package com.seldator.station.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seldator.station.R;

public class OrderApdaper$MettingViewHolder_ViewBinding<T extends OrderApdaper.MettingViewHolder> implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  protected T target;

  @UiThread
  public OrderApdaper$MettingViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class,
    // and the quoted text names the field in that error, so a layout change surfaces here on the
    // first bind.
    target.bgLayout = Utils.findRequiredViewAsType(source, R.id.llBgLayout, "field 'bgLayout'", LinearLayout.class);
    target.tvOrderColor = Utils.findRequiredViewAsType(source, R.id.tvOrderColor, "field 'tvOrderColor'", TextView.class);
    target.tvOrderType = Utils.findRequiredViewAsType(source, R.id.tvOrderType, "field 'tvOrderType'", TextView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tvOrderStatus, "field 'tvOrderStatus'", TextView.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.ivImg, "field 'ivImg'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.llButton = Utils.findRequiredViewAsType(source, R.id.llButton, "field 'llButton'", LinearLayout.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tvPay, "field 'tvPay'", TextView.class);
    target.llRefund = Utils.findRequiredViewAsType(source, R.id.llRefund, "field 'llRefund'", LinearLayout.class);
    target.tvRefund = Utils.findRequiredViewAsType(source, R.id.tvRefund, "field 'tvRefund'", TextView.class);
    target.tvTimePrice = Utils.findRequiredViewAsType(source, R.id.tvTimePrice, "field 'tvTimePrice'", TextView.class);
  }

  /**
   * CallSuper requires any subclass that overrides this to call it, so these fields are still
   * cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails loudly here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bgLayout = null;
    target.tvOrderColor = null;
    target.tvOrderType = null;
    target.tvOrderStatus = null;
    target.ivImg = null;
    target.tvName = null;
    target.tvDate = null;
    target.llButton = null;
    target.tvCancel = null;
    target.tvPay = null;
    target.llRefund = null;
    target.tvRefund = null;
    target.tvTimePrice = null;

    // Dropping the holder reference lets it be collected even if this binding object is still
    // held.
    this.target = null;
  }
}
