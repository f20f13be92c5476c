package com.seldator.station.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seldator.station.R;

/**
 * Binds the name and phone fields of AddPeopleActivity and the contact-picker click, and releases
 * them in unbind.
 */
public class AddPeopleActivity_ViewBinding<T extends AddPeopleActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the contact picker's listener.
   */
  private View ivSelectView;

  @UiThread
  public AddPeopleActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    View view;
    // findRequiredView throws if the id is missing from the layout; the text names the method for
    // that error.
    view = Utils.findRequiredView(source, R.id.ivSelect, "method 'onSelectClick'");
    ivSelectView = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a double tap
    // opens the contact picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etName = null;
    target.etPhone = null;

    ivSelectView.setOnClickListener(null);
    ivSelectView = null;

    this.target = null;
  }
}
