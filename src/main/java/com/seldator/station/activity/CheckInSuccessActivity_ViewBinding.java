/*
 * Wires CheckInSuccessActivity to its layout. The constructor finds six views in source, stores
 * them on the target, and sends taps on btSure to actionClick. unbind nulls those fields, detaches
 * the listener and then marks the binding spent, so it can run only once.
 */
package com.seldator.station.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seldator.station.R;

/**
 * Binds the check-in result views, the headcount field and the confirm click of
 * CheckInSuccessActivity, and releases them in unbind.
 */
public class CheckInSuccessActivity_ViewBinding<T extends CheckInSuccessActivity> implements Unbinder {
  /**
   * Non-null only between the constructor and the end of unbind; the guard in unbind reads it.
   */
  protected T target;

  /**
   * Each clicked view is kept so unbind can detach its listener.
   */
  private View btSureView;

  @UiThread
  public CheckInSuccessActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different class, so every one of
    // these ids must exist in the layout.
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
    target.tvPejct = Utils.findRequiredViewAsType(source, R.id.tvPejct, "field 'tvPejct'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.ivHeader, "field 'ivHeader'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    // tvNumPers must be an EditText in the layout; a plain TextView under that id fails this cast.
    target.tvNumPers = Utils.findRequiredViewAsType(source, R.id.tvNumPers, "field 'tvNumPers'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btSure, "method 'actionClick'");
    btSureView = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a double tap
    // runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy is used for the nulling below, because the field itself is cleared last.
    T target = this.target;
    // A second call throws, because target is set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvNum = null;
    target.tvPejct = null;
    target.tvAddress = null;
    target.ivHeader = null;
    target.tvName = null;
    target.tvNumPers = null;

    // Removing the listeners stops the views from holding the target after unbind.
    btSureView.setOnClickListener(null);
    btSureView = null;

    this.target = null;
  }
}
