/*
 * The constructor looks each field up by id and throws if it is missing or of another type,
 * writing into the activity's package-visible fields. unbind sets them back to null so the
 * activity no longer holds the views.
 */
package com.seldator.station.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seldator.station.R;

/**
 * Binds the name and phone fields of AddPeopleActivity, and releases them in unbind.
 */
public class AddPeopleActivity_ViewBinding<T extends AddPeopleActivity> implements Unbinder {
  /**
   * Cleared at the end of unbind.
   */
  protected T target;

  @UiThread
  public AddPeopleActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The description string is used only in the exception message of a failed lookup.
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etName = null;
    target.etPhone = null;

    this.target = null;
  }
}
