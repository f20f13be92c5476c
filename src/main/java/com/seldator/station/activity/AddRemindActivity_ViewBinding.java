/*
 * One lookup by id fills the activity's list field and fails at bind time if remind_listview is
 * absent or is not a ListView; unbind clears the field so the activity no longer references the
 * view.
 */
package com.seldator.station.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seldator.station.R;

/**
 * Binds the reminder list of AddRemindActivity; unbind nulls it and may be called only once.
 */
public class AddRemindActivity_ViewBinding<T extends AddRemindActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddRemindActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The description string appears only in the error message of a failed lookup.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.remind_listview, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;

    this.target = null;
  }
}
