/*
 * Connects the annotated view fields of an OrderReturnActivity to views found by id in a source
 * view, and clears them again on unbind.
 */
package com.seldator.station.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seldator.station.R;
import com.seldator.station.view.MyListView;

public class OrderReturnActivity_ViewBinding<T extends OrderReturnActivity> implements Unbinder {
    protected T target;

    @UiThread
    public OrderReturnActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.svRefund = Utils.findRequiredViewAsType(source, R.id.svRefund, "field 'svRefund'", ScrollView.class);
        target.tvRefundStatus = Utils.findRequiredViewAsType(source, R.id.tvRefundStatus, "field 'tvRefundStatus'", TextView.class);
        target.tvRefundType = Utils.findRequiredViewAsType(source, R.id.tvRefundType, "field 'tvRefundType'", TextView.class);
        target.tvRefundNo = Utils.findRequiredViewAsType(source, R.id.tvRefundNo, "field 'tvRefundNo'", TextView.class);
        target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tvOrderNo, "field 'tvOrderNo'", TextView.class);
        target.tvRefundDate = Utils.findRequiredViewAsType(source, R.id.tvRefundDate, "field 'tvRefundDate'", TextView.class);
        target.lvAmount = Utils.findRequiredViewAsType(source, R.id.lvAmount, "field 'lvAmount'", MyListView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.svRefund = null;
        target.tvRefundStatus = null;
        target.tvRefundType = null;
        target.tvRefundNo = null;
        target.tvOrderNo = null;
        target.tvRefundDate = null;
        target.lvAmount = null;

        this.target = null;
    }
}
