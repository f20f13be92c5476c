/*
 * Two lookups fill the activity's fields and fail at bind time if an id is missing or a view has
 * another type; unbind releases both views.
 */
package com.seldator.station.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seldator.station.R;
import com.seldator.station.view.NothingView;

/**
 * Binds the title and the empty view of ApplyKeyRecord; unbind nulls both and may be called only
 * once.
 */
public class ApplyKeyRecord_ViewBinding<T extends ApplyKeyRecord> implements Unbinder {
  protected T target;

  @UiThread
  public ApplyKeyRecord_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // The field is named empty but the id is nvEmpty; the description uses the field name, so a
    // failed lookup reports 'empty'.
    target.empty = Utils.findRequiredViewAsType(source, R.id.nvEmpty, "field 'empty'", NothingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.empty = null;

    this.target = null;
  }
}
