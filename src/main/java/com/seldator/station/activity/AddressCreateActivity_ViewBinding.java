/*
 * Seven lookups by id write straight into the activity's package-visible fields, each throwing at
 * bind time with its description if the id is absent or the view has another type. unbind clears
 * all seven and then the target, so the form views are released together with the binding.
 */
package com.seldator.station.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seldator.station.R;

/**
 * Binds the address form of AddressCreateActivity: default checkbox, city and detail texts, the
 * select row and the three edit fields. There are no click methods.
 */
public class AddressCreateActivity_ViewBinding<T extends AddressCreateActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddressCreateActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups run in a fixed order; the first missing id stops the constructor and leaves the
    // later fields unset.
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
    target.tvDetial = Utils.findRequiredViewAsType(source, R.id.tvDetial, "field 'tvDetial'", TextView.class);
    target.llSelectAddress = Utils.findRequiredViewAsType(source, R.id.llSelectAddress, "field 'llSelectAddress'", LinearLayout.class);
    target.tvContactsEdit = Utils.findRequiredViewAsType(source, R.id.tvContactsEdit, "field 'tvContactsEdit'", EditText.class);
    target.tvPhoneEdit = Utils.findRequiredViewAsType(source, R.id.tvPhoneEdit, "field 'tvPhoneEdit'", EditText.class);
    // tvDetiallEdit and tvDetial are separate ids, one an EditText and one a TextView; the
    // spelling has to match the layout.
    target.tvDetiallEdit = Utils.findRequiredViewAsType(source, R.id.tvDetiallEdit, "field 'tvDetiallEdit'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.checkbox = null;
    target.tvCity = null;
    target.tvDetial = null;
    target.llSelectAddress = null;
    target.tvContactsEdit = null;
    target.tvPhoneEdit = null;
    target.tvDetiallEdit = null;

    this.target = null;
  }
}
