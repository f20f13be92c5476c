/*
 * Looks up each of the city row's five views by id in the inflated source view and stores it in
 * the matching CityApdaper.ViewHolder field, and later clears those fields again. The constructor
 * must run before the holder's fields are read. unbind releases the view references and can run
 * only once, because it leaves target null and a second call throws.
 */
package com.seldator.station.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seldator.station.R;

public class CityApdaper$ViewHolder_ViewBinding<T extends CityApdaper.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CityApdaper$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.llCityTitle = Utils.findRequiredViewAsType(source, R.id.llCityTitle, "field 'llCityTitle'", LinearLayout.class);
    target.tvCityTitle = Utils.findRequiredViewAsType(source, R.id.tvCityTitle, "field 'tvCityTitle'", TextView.class);
    target.rlCityName = Utils.findRequiredViewAsType(source, R.id.rlCityName, "field 'rlCityName'", RelativeLayout.class);
    target.tvCityName = Utils.findRequiredViewAsType(source, R.id.tvCityName, "field 'tvCityName'", TextView.class);
    target.tvLine = Utils.findRequiredViewAsType(source, R.id.tvLine, "field 'tvLine'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llCityTitle = null;
    target.tvCityTitle = null;
    target.rlCityName = null;
    target.tvCityName = null;
    target.tvLine = null;

    this.target = null;
  }
}
