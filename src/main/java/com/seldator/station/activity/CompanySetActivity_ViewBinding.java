/*
 * Wires two tappable rows of the company settings screen to CompanySetActivity's transfer and
 * distribution handlers, and stores no views in the activity itself. Both row views are kept here
 * so that unbind can remove their listeners. Each of those anonymous listeners holds the activity
 * through the captured final target.
 */
package com.seldator.station.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seldator.station.R;

public class CompanySetActivity_ViewBinding<T extends CompanySetActivity> implements Unbinder {
  protected T target;

  private View transferView;
  private View distributionView;

  @UiThread
  public CompanySetActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rlTransfer, "method 'onTransferClick'");
    transferView = view;
    // The listener is debounced, so a second tap that comes before the first has been released on
    // the main thread does not call onTransferClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTransferClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlDistribution, "method 'onDistributionClick'");
    distributionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDistributionClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    transferView.setOnClickListener(null);
    transferView = null;
    distributionView.setOnClickListener(null);
    distributionView = null;

    this.target = null;
  }
}
