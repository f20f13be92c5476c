/*
 * Connects each @BindView field of CleaningAppointmentTypeActivity to its view and disconnects it
 * again. The constructor looks up nine ids under source and assigns them to the target's fields.
 * unbind nulls those same fields and then the target reference, so the binding can be cleared only
 * once.
 */
package com.seldator.station.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seldator.station.R;

/**
 * T lets a subclass of the activity reuse these bindings for the inherited fields.
 */
public class CleaningAppointmentTypeActivity_ViewBinding<T extends CleaningAppointmentTypeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CleaningAppointmentTypeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The required lookup throws if the id is missing or the view has another type, rather than
    // leaving the field null; the quoted field name is used in that error message.
    target.rlAddressSpace = Utils.findRequiredViewAsType(source, R.id.rlAddressSpace, "field 'rlAddressSpace'", RelativeLayout.class);
    target.edPhone = Utils.findRequiredViewAsType(source, R.id.edPhone, "field 'edPhone'", EditText.class);
    target.edContact = Utils.findRequiredViewAsType(source, R.id.edContact, "field 'edContact'", EditText.class);
    // rlDepthType is typed as LinearLayout here, matching the field's declared type rather than
    // its name prefix.
    target.rlDepthType = Utils.findRequiredViewAsType(source, R.id.rlDepthType, "field 'rlDepthType'", LinearLayout.class);
    target.tvDepthType = Utils.findRequiredViewAsType(source, R.id.tvDepthType, "field 'tvDepthType'", TextView.class);
    target.llNormalType = Utils.findRequiredViewAsType(source, R.id.llNormalType, "field 'llNormalType'", LinearLayout.class);
    target.edTimeCount = Utils.findRequiredViewAsType(source, R.id.edTimeCount, "field 'edTimeCount'", EditText.class);
    target.edContent = Utils.findRequiredViewAsType(source, R.id.edContent, "field 'edContent'", EditText.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlAddressSpace = null;
    target.edPhone = null;
    target.edContact = null;
    target.rlDepthType = null;
    target.tvDepthType = null;
    target.llNormalType = null;
    target.edTimeCount = null;
    target.edContent = null;
    target.tvCount = null;

    this.target = null;
  }
}
