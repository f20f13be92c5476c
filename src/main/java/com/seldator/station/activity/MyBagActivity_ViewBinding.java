/*
 * Connects MyBagActivity's three TextViews and three clickable rows to views found under a root
 * view, and undoes all of it in unbind. Each row's click goes through a DebouncingOnClickListener
 * that forwards to the matching activity method. The row views are kept in private fields so that
 * unbind can detach their listeners.
 */
package com.seldator.station.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seldator.station.R;

public class MyBagActivity_ViewBinding<T extends MyBagActivity> implements Unbinder {
  protected T target;

  private View rlBalance;

  private View rlCard;

  private View rlCoupon;

  @UiThread
  public MyBagActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // If the id is missing or the view is of another type, this throws an exception that names the
    // field, so the layout must contain every id used here.
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tvBalance, "field 'tvBalance'", TextView.class);
    target.tvNashCard = Utils.findRequiredViewAsType(source, R.id.tvNashCard, "field 'tvNashCard'", TextView.class);
    target.tvNashCoupon = Utils.findRequiredViewAsType(source, R.id.tvNashCoupon, "field 'tvNashCoupon'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlBalance, "method 'onBalanceClick'");
    rlBalance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBalanceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlCard, "method 'onCardClick'");
    rlCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCardClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlCoupon, "method 'onCouponClick'");
    rlCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCouponClick();
      }
    });
  }

  /**
   * May run only once: a second call finds target null and throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBalance = null;
    target.tvNashCard = null;
    target.tvNashCoupon = null;

    // The listeners are removed because each anonymous listener holds the activity through target.
    // Without this step the views would keep the activity reachable after unbind.
    rlBalance.setOnClickListener(null);
    rlBalance = null;
    rlCard.setOnClickListener(null);
    rlCard = null;
    rlCoupon.setOnClickListener(null);
    rlCoupon = null;

    this.target = null;
  }
}
