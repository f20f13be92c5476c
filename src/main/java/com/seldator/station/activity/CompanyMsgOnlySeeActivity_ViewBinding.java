/*
 * Assigns the read-only company profile screen's views to the twelve matching
 * CompanyMsgOnlySeeActivity fields and clears them again on unbind. Every lookup is required, so
 * the constructor throws if the layout lacks an id or holds a view of another type. No click
 * listeners are attached, so unbind only nulls the fields and then marks itself used.
 */
package com.seldator.station.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seldator.station.R;

public class CompanyMsgOnlySeeActivity_ViewBinding<T extends CompanyMsgOnlySeeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CompanyMsgOnlySeeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvRecord = Utils.findRequiredViewAsType(source, R.id.tvRecord, "field 'tvRecord'", TextView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    // The et-prefixed ids are fetched as TextView here to match this screen's declared types,
    // while the editable screen's binding fetches the same ids as EditText.
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", TextView.class);
    target.etMsg = Utils.findRequiredViewAsType(source, R.id.etMsg, "field 'etMsg'", TextView.class);
    target.rlMsgDiv = Utils.findRequiredViewAsType(source, R.id.rlMsgDiv, "field 'rlMsgDiv'", RelativeLayout.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    target.etAllName = Utils.findRequiredViewAsType(source, R.id.etAllName, "field 'etAllName'", TextView.class);
    target.tvCreateDate = Utils.findRequiredViewAsType(source, R.id.tvCreateDate, "field 'tvCreateDate'", TextView.class);
    target.tvCreateCity = Utils.findRequiredViewAsType(source, R.id.tvCreateCity, "field 'tvCreateCity'", TextView.class);
    target.tvLocationCity = Utils.findRequiredViewAsType(source, R.id.tvLocationCity, "field 'tvLocationCity'", TextView.class);
    target.etCreateName = Utils.findRequiredViewAsType(source, R.id.etCreateName, "field 'etCreateName'", TextView.class);
    target.tvIndustry = Utils.findRequiredViewAsType(source, R.id.tvIndustry, "field 'tvIndustry'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws IllegalStateException rather than passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvRecord = null;
    target.ivLogo = null;
    target.etName = null;
    target.etMsg = null;
    target.rlMsgDiv = null;
    target.tvDesc = null;
    target.etAllName = null;
    target.tvCreateDate = null;
    target.tvCreateCity = null;
    target.tvLocationCity = null;
    target.etCreateName = null;
    target.tvIndustry = null;

    // Dropping target last is what makes a repeat call fail the check above.
    this.target = null;
  }
}
