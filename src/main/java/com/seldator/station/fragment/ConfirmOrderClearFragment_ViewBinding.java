/*
 * Wires ConfirmOrderClearFragment to its layout. The constructor finds each required view by id,
 * assigns it to the fragment's fields and attaches click listeners that call onNoAddressClick and
 * onAddressClick on the two address views. Those two clickable views are kept in fields so unbind
 * can detach their listeners. unbind then nulls every bound field and the target, and a second
 * call throws.
 */
package com.seldator.station.fragment;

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

public class ConfirmOrderClearFragment_ViewBinding<T extends ConfirmOrderClearFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind's null check relies on it.
   */
  protected T target;

  /**
   * Kept so unbind can remove the click listener set on the rlNoAddress view.
   */
  private View view2131624599;

  /**
   * Kept so unbind can remove the click listener set on the llAddress view.
   */
  private View view2131624600;

  @UiThread
  public ConfirmOrderClearFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // This view both fills a field and gets a click handler, so it is looked up once and then
    // cast; a missing id or wrong type throws.
    view = Utils.findRequiredView(source, R.id.rlNoAddress, "field 'rlNoAddress' and method 'onNoAddressClick'");
    target.rlNoAddress = Utils.castView(view, R.id.rlNoAddress, "field 'rlNoAddress'", RelativeLayout.class);
    view2131624599 = view;
    // Debounced, so quick repeated taps are collapsed before the call reaches the fragment's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoAddressClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.llAddress, "field 'llAddress' and method 'onAddressClick'");
    target.llAddress = Utils.castView(view, R.id.llAddress, "field 'llAddress'", LinearLayout.class);
    view2131624600 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddressClick();
      }
    });
    // These plain lookups throw if any id is missing from the layout or has a different view type.
    target.tvAddressName = Utils.findRequiredViewAsType(source, R.id.tvAddressName, "field 'tvAddressName'", TextView.class);
    target.tvAddressPhone = Utils.findRequiredViewAsType(source, R.id.tvAddressPhone, "field 'tvAddressPhone'", TextView.class);
    target.tvAddressDetail = Utils.findRequiredViewAsType(source, R.id.tvAddressDetail, "field 'tvAddressDetail'", TextView.class);
    target.ivGoosImg = Utils.findRequiredViewAsType(source, R.id.ivGoosImg, "field 'ivGoosImg'", ImageView.class);
    target.llAllAddress = Utils.findRequiredViewAsType(source, R.id.llAllAddress, "field 'llAllAddress'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvSkuName = Utils.findRequiredViewAsType(source, R.id.tvSkuName, "field 'tvSkuName'", TextView.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tvLabel, "field 'tvLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlNoAddress = null;
    target.llAddress = null;
    target.tvAddressName = null;
    target.tvAddressPhone = null;
    target.tvAddressDetail = null;
    target.ivGoosImg = null;
    target.llAllAddress = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvSkuName = null;
    target.tvLabel = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // fragment after unbind.
    view2131624599.setOnClickListener(null);
    view2131624599 = null;
    view2131624600.setOnClickListener(null);
    view2131624600 = null;

    this.target = null;
  }
}
