/*
 * Connects a coupon row's views to the fields of CouponApdaper.ViewHolder. The constructor looks
 * up each of the eleven views by id in the source view, checks its type and stores it in the
 * holder. unbind nulls every field and then the target, so the binding lets go of the row's views,
 * and a second call throws.
 */
package com.seldator.station.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seldator.station.R;
import com.seldator.station.view.MyListView;

public class CouponApdaper$ViewHolder_ViewBinding<T extends CouponApdaper.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CouponApdaper$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing from the row layout
    // or the view has another type, so the layout and the holder must change together.
    target.tvSaleTime = Utils.findRequiredViewAsType(source, R.id.tvSaleTime, "field 'tvSaleTime'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tvUnit, "field 'tvUnit'", TextView.class);
    target.tvUseTime = Utils.findRequiredViewAsType(source, R.id.tvUseTime, "field 'tvUseTime'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvLimit = Utils.findRequiredViewAsType(source, R.id.tvLimit, "field 'tvLimit'", TextView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.ivSelect, "field 'ivSelect'", ImageView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.ivStatus, "field 'ivStatus'", ImageView.class);
    target.llNotice = Utils.findRequiredViewAsType(source, R.id.llNotice, "field 'llNotice'", LinearLayout.class);
    target.ivNotice = Utils.findRequiredViewAsType(source, R.id.ivNotice, "field 'ivNotice'", ImageView.class);
    // The notice list is the app's own MyListView, so the type check uses that class rather than a
    // plain ListView.
    target.lvNotice = Utils.findRequiredViewAsType(source, R.id.lvNotice, "field 'lvNotice'", MyListView.class);
    target.rlCoupon = Utils.findRequiredViewAsType(source, R.id.rlCoupon, "field 'rlCoupon'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvSaleTime = null;
    target.tvUnit = null;
    target.tvUseTime = null;
    target.tvName = null;
    target.tvLimit = null;
    target.ivSelect = null;
    target.ivStatus = null;
    target.llNotice = null;
    target.ivNotice = null;
    target.lvNotice = null;
    target.rlCoupon = null;

    this.target = null;
  }
}
