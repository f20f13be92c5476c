/*
 * Binds ConferenceDetailActivity's view fields to views in the source view and attaches click
 * listeners that forward to onBackCLick, onMoreClick, onNavigationClick, onShareClick,
 * onCouponClick and onSendClick. Each clicked view is also held in one of the six view2131624…
 * fields so that unbind can remove its listener later. unbind nulls every bound field, drops the
 * listeners and then the target, so a second call throws IllegalStateException.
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

import cn.bingoogolapple.bgabanner.BGABanner;

import com.amap.api.maps.MapView;
import com.seldator.station.R;
import com.seldator.station.view.MapContainer;
import com.seldator.station.view.MyGridView;
import com.seldator.station.view.ScrollChangeScrollView;

public class ConferenceDetailActivity_ViewBinding<T extends ConferenceDetailActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared last by unbind; null means the bindings have been released.
   */
  protected T target;

  /**
   * Each of these six fields holds one clicked view so unbind can still reach it after the
   * target's fields are nulled.
   */
  private View view2131624166;

  private View view2131624530;

  private View view2131624531;

  private View view2131624308;

  private View view2131624537;

  private View view2131624267;

  @UiThread
  public ConferenceDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a handler: found once, cast into the field,
    // stored in its view2131624… slot, then given a listener.
    View view;
    target.svDetail = Utils.findRequiredViewAsType(source, R.id.svDetail, "field 'svDetail'", ScrollChangeScrollView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.rlTopLogo, "field 'titleLayout'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivArroaw, "field 'ivArrow' and method 'onBackCLick'");
    target.ivArrow = Utils.castView(view, R.id.ivArroaw, "field 'ivArrow'", ImageView.class);
    view2131624166 = view;
    // The debouncing listener drops a repeat tap that arrives before the previous one has been let
    // through, so a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackCLick();
      }
    });
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.mapContainer = Utils.findRequiredViewAsType(source, R.id.map_container, "field 'mapContainer'", MapContainer.class);
    target.bbConference = Utils.findRequiredViewAsType(source, R.id.bbConference, "field 'bbConference'", BGABanner.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tvSize, "field 'tvSize'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    target.tvRMB = Utils.findRequiredViewAsType(source, R.id.tvRMB, "field 'tvRMB'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.gvPoint = Utils.findRequiredViewAsType(source, R.id.gvPoint, "field 'gvPoint'", MyGridView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvMore, "field 'tvMore' and method 'onMoreClick'");
    target.tvMore = Utils.castView(view, R.id.tvMore, "field 'tvMore'", TextView.class);
    view2131624530 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClick();
      }
    });
    target.tvOpenTime = Utils.findRequiredViewAsType(source, R.id.tvOpenTime, "field 'tvOpenTime'", TextView.class);
    target.tvDetailAddress = Utils.findRequiredViewAsType(source, R.id.tvDetailAddress, "field 'tvDetailAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivNavigation, "field 'ivNavigation' and method 'onNavigationClick'");
    target.ivNavigation = Utils.castView(view, R.id.ivNavigation, "field 'ivNavigation'", ImageView.class);
    view2131624531 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavigationClick();
      }
    });
    // vSale is bound as a plain View, so no cast is needed.
    target.vSale = Utils.findRequiredView(source, R.id.vSale, "field 'vSale'");
    view = Utils.findRequiredView(source, R.id.ivRecord, "field 'ivRecord' and method 'onShareClick'");
    target.ivRecord = Utils.castView(view, R.id.ivRecord, "field 'ivRecord'", ImageView.class);
    view2131624308 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.llCouponLayout, "field 'llCouponLayout' and method 'onCouponClick'");
    target.llCouponLayout = Utils.castView(view, R.id.llCouponLayout, "field 'llCouponLayout'", LinearLayout.class);
    view2131624537 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCouponClick();
      }
    });
    target.llCoupon = Utils.findRequiredViewAsType(source, R.id.llCoupon, "field 'llCoupon'", LinearLayout.class);
    // tvSend has no field in the activity; only its listener is attached, and the view is kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.tvSend, "method 'onSendClick'");
    view2131624267 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClick();
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // Guards against a second unbind, when target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are cleared before the listeners; the listeners are removed through the stored views,
    // not through the target's fields.
    target.svDetail = null;
    target.titleLayout = null;
    target.tvTitle = null;
    target.ivArrow = null;
    target.mMapView = null;
    target.mapContainer = null;
    target.bbConference = null;
    target.tvName = null;
    target.tvSize = null;
    target.tvDistance = null;
    target.tvRMB = null;
    target.tvPrice = null;
    target.tvAddress = null;
    target.gvPoint = null;
    target.tvMsg = null;
    target.tvMore = null;
    target.tvOpenTime = null;
    target.tvDetailAddress = null;
    target.ivNavigation = null;
    target.vSale = null;
    target.ivRecord = null;
    target.llCouponLayout = null;
    target.llCoupon = null;

    // Removing each listener breaks its reference to target, so the activity is no longer
    // reachable through these views.
    view2131624166.setOnClickListener(null);
    view2131624166 = null;
    view2131624530.setOnClickListener(null);
    view2131624530 = null;
    view2131624531.setOnClickListener(null);
    view2131624531 = null;
    view2131624308.setOnClickListener(null);
    view2131624308 = null;
    view2131624537.setOnClickListener(null);
    view2131624537 = null;
    view2131624267.setOnClickListener(null);
    view2131624267 = null;

    // Clearing target last makes any further unbind call fail at the guard above.
    this.target = null;
  }
}
