/*
 * Binds the company-profile edit screen's views into CompanyMsgActivity's fields and sends taps on
 * the logo and on four row containers to the activity's handlers. Every lookup is required, so the
 * constructor throws when source lacks any of the ids. Each view that carries a listener is kept
 * in a private field so that unbind can detach the listener later. unbind clears the activity's
 * view fields and those listeners, and it may run only once.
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

public class CompanyMsgActivity_ViewBinding<T extends CompanyMsgActivity> implements Unbinder {
  protected T target;

  /**
   * These views carry click listeners and are held only so that unbind can remove them; no field
   * on the activity receives the four row views.
   */
  private View logoView;
  private View createDateView;
  private View createCityView;
  private View locationCityView;
  private View industryView;

  @UiThread
  public CompanyMsgActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvRecord = Utils.findRequiredViewAsType(source, R.id.tvRecord, "field 'tvRecord'", TextView.class);
    // The logo is both a bound field and a click target, so it is looked up once as a plain View,
    // then cast for the activity and also stored for unbinding.
    view = Utils.findRequiredView(source, R.id.ivLogo, "field 'ivLogo' and method 'onLogoClick'");
    target.ivLogo = Utils.castView(view, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    logoView = view;
    // DebouncingOnClickListener drops a click that comes before the previous accepted click has
    // been released on the main thread, so a fast double tap reaches onLogoClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoClick();
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.etMsg = Utils.findRequiredViewAsType(source, R.id.etMsg, "field 'etMsg'", EditText.class);
    target.tvMsgNum = Utils.findRequiredViewAsType(source, R.id.tvMsgNum, "field 'tvMsgNum'", TextView.class);
    target.etAllName = Utils.findRequiredViewAsType(source, R.id.etAllName, "field 'etAllName'", EditText.class);
    target.tvCreateDate = Utils.findRequiredViewAsType(source, R.id.tvCreateDate, "field 'tvCreateDate'", TextView.class);
    target.tvCreateCity = Utils.findRequiredViewAsType(source, R.id.tvCreateCity, "field 'tvCreateCity'", TextView.class);
    target.tvLocationCity = Utils.findRequiredViewAsType(source, R.id.tvLocationCity, "field 'tvLocationCity'", TextView.class);
    target.etCreateName = Utils.findRequiredViewAsType(source, R.id.etCreateName, "field 'etCreateName'", EditText.class);
    target.tvIndustry = Utils.findRequiredViewAsType(source, R.id.tvIndustry, "field 'tvIndustry'", TextView.class);
    // The row containers are looked up only to attach clicks, which is why the description string
    // names just the method.
    view = Utils.findRequiredView(source, R.id.llCreateDate, "method 'onCreateDateClick'");
    createDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateDateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.llCreateCity, "method 'onCreateCity'");
    createCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateCity();
      }
    });
    view = Utils.findRequiredView(source, R.id.llLocationCity, "method 'onLocationCity'");
    locationCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationCity();
      }
    });
    view = Utils.findRequiredView(source, R.id.llIndustry, "method 'onIndustry'");
    industryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIndustry();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvRecord = null;
    target.ivLogo = null;
    target.etName = null;
    target.etMsg = null;
    target.tvMsgNum = null;
    target.etAllName = null;
    target.tvCreateDate = null;
    target.tvCreateCity = null;
    target.tvLocationCity = null;
    target.etCreateName = null;
    target.tvIndustry = null;

    // Listeners are removed before the fields are nulled, because each anonymous listener holds
    // the final target and would otherwise keep the activity reachable through the view.
    logoView.setOnClickListener(null);
    logoView = null;
    createDateView.setOnClickListener(null);
    createDateView = null;
    createCityView.setOnClickListener(null);
    createCityView = null;
    locationCityView.setOnClickListener(null);
    locationCityView = null;
    industryView.setOnClickListener(null);
    industryView = null;

    // Clearing target last marks the binding as used, so any later unbind fails the check above.
    this.target = null;
  }
}
