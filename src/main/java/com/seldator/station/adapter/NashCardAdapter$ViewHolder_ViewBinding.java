/*
 * Connects the sixteen annotated view fields of NashCardAdapter.ViewHolder to the views inside one
 * nash_card_item row, and detaches them again. ButterKnife.bind(holder, view) locates this class
 * from the holder's class name and calls the constructor. The constructor looks up each id in the
 * source view and stores the cast result in the matching holder field. unbind nulls those fields
 * and the stored target. It may run only once per binding.
 */
package com.seldator.station.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seldator.station.R;

public class NashCardAdapter$ViewHolder_ViewBinding<T extends NashCardAdapter.ViewHolder> implements Unbinder {
  /**
   * Kept so unbind can clear the same holder. Set to null once unbinding is done.
   */
  protected T target;

  /**
   * Must run on the UI thread with the inflated row as source. findRequiredViewAsType throws when
   * an id is missing or the view is not the requested type, and the message names the field from
   * the string argument.
   */
  @UiThread
  public NashCardAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The field names here must match the annotated fields in ViewHolder, and the classes must
    // match their declared types.
    target.llShop = Utils.findRequiredViewAsType(source, R.id.llShop, "field 'llShop'", LinearLayout.class);
    target.tvShop = Utils.findRequiredViewAsType(source, R.id.tvShop, "field 'tvShop'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
    target.tvBlanceBefore = Utils.findRequiredViewAsType(source, R.id.tvBlanceBefore, "field 'tvBlanceBefore'", TextView.class);
    target.tvBlanceAfter = Utils.findRequiredViewAsType(source, R.id.tvBlanceAfter, "field 'tvBlanceAfter'", TextView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.ivStatus, "field 'ivStatus'", ImageView.class);
    target.tvCurrency = Utils.findRequiredViewAsType(source, R.id.tvCurrency, "field 'tvCurrency'", TextView.class);
    target.llInstructions = Utils.findRequiredViewAsType(source, R.id.llInstructions, "field 'llInstructions'", LinearLayout.class);
    target.tvInstructions = Utils.findRequiredViewAsType(source, R.id.tvInstructions, "field 'tvInstructions'", TextView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.ivSelect, "field 'ivSelect'", ImageView.class);
    target.ivCardBg = Utils.findRequiredViewAsType(source, R.id.ivCardBg, "field 'ivCardBg'", ImageView.class);
    target.tvYu = Utils.findRequiredViewAsType(source, R.id.tvYu, "field 'tvYu'", TextView.class);
    target.tvDou = Utils.findRequiredViewAsType(source, R.id.tvDou, "field 'tvDou'", TextView.class);
    target.rlCardbg = Utils.findRequiredViewAsType(source, R.id.rlCardbg, "field 'rlCardbg'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llShop = null;
    target.tvShop = null;
    target.tvName = null;
    target.tvEndTime = null;
    target.tvAmount = null;
    target.tvBlanceBefore = null;
    target.tvBlanceAfter = null;
    target.ivStatus = null;
    target.tvCurrency = null;
    target.llInstructions = null;
    target.tvInstructions = null;
    target.ivSelect = null;
    target.ivCardBg = null;
    target.tvYu = null;
    target.tvDou = null;
    target.rlCardbg = null;

    // Dropping the reference marks this binding as finished and lets the holder be collected
    // independently of it.
    this.target = null;
  }
}
