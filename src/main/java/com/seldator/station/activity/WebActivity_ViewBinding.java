/*
 * Binds WebActivity's views. The constructor writes the wvView view into webView, the title and
 * right-hand text views into their fields, and the nvEmpty NothingView into empty. unbind nulls
 * the same four fields, once.
 */
package com.seldator.station.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seldator.station.R;
import com.seldator.station.view.NothingView;

/**
 * Binds the web view, the title bar texts and the empty view of WebActivity. There are no click
 * methods, so unbind only nulls the fields.
 */
public class WebActivity_ViewBinding<T extends WebActivity> implements Unbinder {
  /**
   * Null after unbind, which the check at the top of unbind relies on.
   */
  protected T target;

  @UiThread
  public WebActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Layout id wvView fills the field webView, and below nvEmpty fills empty; a missing id throws
    // at bind time.
    target.webView = Utils.findRequiredViewAsType(source, R.id.wvView, "field 'webView'", WebView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvRecord = Utils.findRequiredViewAsType(source, R.id.tvRecord, "field 'tvRecord'", TextView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.nvEmpty, "field 'empty'", NothingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;
    target.tvTitle = null;
    target.tvRecord = null;
    target.empty = null;

    this.target = null;
  }
}
