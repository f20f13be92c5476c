/*
 * Binds NickModifyActivity. The constructor puts the nickname field, the clear icon and the title
 * into the activity, then hooks clicks on ivDel to onDelClcik and on btnAction to onActionClick.
 * unbind nulls those three fields and removes both listeners, and may run only once, after the
 * constructor.
 */
package com.seldator.station.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seldator.station.R;

/**
 * Binds the nickname field and its clear icon, which is both a field and a click target, plus the
 * save button of NickModifyActivity.
 */
public class NickModifyActivity_ViewBinding<T extends NickModifyActivity> implements Unbinder {
  /**
   * Non-null from the constructor until unbind, which checks it to refuse a second call.
   */
  protected T target;

  /**
   * Each clicked view is kept so unbind can detach its listener.
   */
  private View ivDelView;

  /**
   * Kept only so unbind can remove the save button's listener; the button itself is not a field of
   * the activity.
   */
  private View btnActionView;

  @UiThread
  public NickModifyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.edNick = Utils.findRequiredViewAsType(source, R.id.edNick, "field 'edNick'", EditText.class);
    View view;
    // findRequiredView throws if the id is missing from the layout; the text names the field and
    // the method for that error.
    view = Utils.findRequiredView(source, R.id.ivDel, "field 'ivDel' and method 'onDelClcik'");
    // castView checks that the view already found is an ImageView, so ivDel is looked up once and
    // serves as both field and click target.
    target.ivDel = Utils.castView(view, R.id.ivDel, "field 'ivDel'", ImageView.class);
    ivDelView = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a double tap
    // runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelClcik();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnAction, "method 'onActionClick'");
    btnActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edNick = null;
    // ivDel is cleared here as a field and below as a listener, because it was bound both ways.
    target.ivDel = null;
    target.tvTitle = null;

    // Removing the listeners stops the views from holding the target after unbind.
    ivDelView.setOnClickListener(null);
    ivDelView = null;
    btnActionView.setOnClickListener(null);
    btnActionView = null;

    this.target = null;
  }
}
