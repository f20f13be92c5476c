/*
 * Finds the two product cells of a CleaningAppointmentListApdaper row by id in the source view and
 * stores them in the holder's vLeft and vRight fields, then nulls them on unbind. A second unbind
 * throws, because target is cleared after the first.
 */
package com.seldator.station.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seldator.station.R;

public class CleaningAppointmentListApdaper$ViewHolder_ViewBinding<T extends CleaningAppointmentListApdaper.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CleaningAppointmentListApdaper$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.vLeft = Utils.findRequiredView(source, R.id.vLeft, "field 'vLeft'");
    target.vRight = Utils.findRequiredView(source, R.id.vRight, "field 'vRight'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vLeft = null;
    target.vRight = null;

    this.target = null;
  }
}
