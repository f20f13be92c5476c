/*
 * Binds the confirm screen's views and two button actions onto a ShopGoodConfirmActivity instance,
 * and undoes the binding again. The constructor looks up each required view under source and
 * stores it in a field of target. It also attaches listeners that forward button clicks to
 * target's methods. It keeps the two clicked views so that unbind can detach their listeners.
 * unbind then clears every bound field and the target.
 */
package com.seldator.station.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seldator.station.R;
import com.seldator.station.view.NothingView;

public class ShopGoodConfirmActivity_ViewBinding<T extends ShopGoodConfirmActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses null here to detect a second call.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener set on this button.
   */
  private View view2131624464;

  private View view2131624467;

  @UiThread
  public ShopGoodConfirmActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup names the field in its description string, so a missing or wrongly typed view
    // fails at bind time with a message naming the field.
    target.webView = Utils.findRequiredViewAsType(source, R.id.wvView, "field 'webView'", WebView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvRecord = Utils.findRequiredViewAsType(source, R.id.tvRecord, "field 'tvRecord'", TextView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.nvEmpty, "field 'empty'", NothingView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.etInpuPrice = Utils.findRequiredViewAsType(source, R.id.etInpuPrice, "field 'etInpuPrice'", EditText.class);
    target.rlSubmitOrder = Utils.findRequiredViewAsType(source, R.id.rlSubmitOrder, "field 'rlSubmitOrder'", LinearLayout.class);
    target.rlInputOrder = Utils.findRequiredViewAsType(source, R.id.rlInputOrder, "field 'rlInputOrder'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnSubmitAction, "method 'onSubmitAction'");
    view2131624464 = view;
    // The debounced listener forwards the submit tap to target.onSubmitAction.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnInputAction, "method 'onInputAction'");
    view2131624467 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInputAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently touching views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;
    target.tvTitle = null;
    target.tvRecord = null;
    target.empty = null;
    target.tvPrice = null;
    target.etInpuPrice = null;
    target.rlSubmitOrder = null;
    target.rlInputOrder = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // anonymous listeners and, through them, the target.
    view2131624464.setOnClickListener(null);
    view2131624464 = null;
    view2131624467.setOnClickListener(null);
    view2131624467 = null;

    this.target = null;
  }
}
