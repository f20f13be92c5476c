/*
 * Attaches the search field and the company pager from the given view to a CompanyPaySetActivity
 * and detaches them on unbind. Both lookups are required, so a layout that lacks either id, or
 * holds another view type, makes the constructor throw; unbind may be called only once.
 */
package com.seldator.station.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seldator.station.R;
import com.seldator.station.view.EditTextClear;
import com.seldator.station.view.NoScrollViewPager;

public class CompanyPaySetActivity_ViewBinding<T extends CompanyPaySetActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CompanyPaySetActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditTextClear.class);
    target.companyViewpager = Utils.findRequiredViewAsType(source, R.id.companyViewpager, "field 'companyViewpager'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etSearch = null;
    target.companyViewpager = null;

    this.target = null;
  }
}
