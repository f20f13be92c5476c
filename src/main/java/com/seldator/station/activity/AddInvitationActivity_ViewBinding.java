/*
 * Each findRequired call throws at bind time when the id is missing from the layout or the view
 * has another type, and the description string names the field or method in the message. The
 * constructor writes straight into the activity's fields, which therefore cannot be private;
 * unbind undoes every assignment and the listener.
 */
package com.seldator.station.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seldator.station.R;
import com.seldator.station.view.MyListView;

/**
 * Binds the booker fields, the attendee list with its footer and the contact-picker click of
 * AddInvitationActivity; unbind releases them once.
 */
public class AddInvitationActivity_ViewBinding<T extends AddInvitationActivity> implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Each clicked view is kept so unbind can detach its listener.
   */
  private View ivSelectView;

  @UiThread
  public AddInvitationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.lvPeopleList, "field 'mListView'", MyListView.class);
    target.footView = Utils.findRequiredViewAsType(source, R.id.footView, "field 'footView'", View.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    View view;
    // Looked up as a plain View because only its click is bound, not a field.
    view = Utils.findRequiredView(source, R.id.ivSelect, "method 'onSelectClick'");
    ivSelectView = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a double tap
    // runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This uses the final constructor parameter, not the field, so the listener keeps reaching
        // the activity until unbind removes it.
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

    target.mListView = null;
    target.footView = null;
    target.etPhone = null;
    target.etName = null;

    // Removing the listeners stops the views from holding the target after unbind.
    ivSelectView.setOnClickListener(null);
    ivSelectView = null;

    this.target = null;
  }
}
