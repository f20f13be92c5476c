/*
 * Connects the map address chooser to its layout, in the generated ButterKnife style. The
 * constructor looks up every required view in `source`, stores it in the matching field of
 * `target`, and wires the ivArroaw click to target.onBackArraw. unbind reverses this by nulling
 * each field and detaching the click listener. It may run only once per binding.
 */
package com.seldator.station.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldator.station.R;
import com.seldator.station.view.EditTextClear;
import com.seldator.station.view.NothingView;

public class AddressChoiceMapActivity_ViewBinding<T extends AddressChoiceMapActivity> implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the bindings as already released.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener it installed.
   */
  private View ivArroawView;

  @UiThread
  public AddressChoiceMapActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", PullToRefreshListView.class);
    target.searchlistview = Utils.findRequiredViewAsType(source, R.id.searchlistview, "field 'searchlistview'", PullToRefreshListView.class);
    target.nvEmpty = Utils.findRequiredViewAsType(source, R.id.nvEmpty, "field 'nvEmpty'", NothingView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditTextClear.class);
    target.llListDiv = Utils.findRequiredViewAsType(source, R.id.llListDiv, "field 'llListDiv'", LinearLayout.class);
    target.tvNoResult = Utils.findRequiredViewAsType(source, R.id.tvNoResult, "field 'tvNoResult'", TextView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ivArroaw, "method 'onBackArraw'");
    ivArroawView = view;
    // The debouncing listener ignores further clicks until the current one's frame has passed, so
    // a rapid double tap calls onBackArraw once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackArraw();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of touching already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.searchlistview = null;
    target.nvEmpty = null;
    target.etSearch = null;
    target.llListDiv = null;
    target.tvNoResult = null;
    target.mMapView = null;

    // Detaching drops the anonymous listener, which holds `target`, from the view.
    ivArroawView.setOnClickListener(null);
    ivArroawView = null;
  }
}
