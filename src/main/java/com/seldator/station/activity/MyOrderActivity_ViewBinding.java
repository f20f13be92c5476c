/*
 * Connects MyOrderActivity's fields and click handlers to views found under a source view, and
 * undoes it in unbind. The constructor resolves each id through Utils.findRequiredView. For
 * llCity, tvRecord and ivArroaw it keeps the view in a private field and attaches a debouncing
 * listener that calls the matching target method. unbind may run only once: it nulls the target's
 * fields, detaches the three listeners and then clears target.
 */
package com.seldator.station.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seldator.station.R;

public class MyOrderActivity_ViewBinding<T extends MyOrderActivity> implements Unbinder {

    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    protected T target;

    /**
     * Kept only so unbind can remove the click listeners it attached.
     */
    private View llCityView;
    private View tvRecordView;
    private View ivArrowView;
    @UiThread
    public MyOrderActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.title = Utils.findRequiredView(source, R.id.rlTopLogo, "field 'title'");
        // A single lookup serves both the llCenter field and the onTitleClick handler. The
        // description string appears in the error if the id is absent from the layout.
        View view = Utils.findRequiredView(source, R.id.llCity,
                "field 'llCenter' and method 'onTitleClick'");
        target.llCenter = Utils.castView(view, R.id.llCity, "field 'llCenter'", LinearLayout.class);
        llCityView = view;
        // DebouncingOnClickListener collapses rapid repeated taps into a single doClick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTitleClick();
            }
        });
        target.tlOrderTab = Utils.findRequiredViewAsType(source, R.id.tlOrderTab, "field 'tlOrderTab'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vpOrderPager, "field 'viewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.tvRecord,
                "field 'tvRecord' and method 'onRecordClick'");
        target.tvRecord = Utils.castView(view, R.id.tvRecord, "field 'tvRecord'", TextView.class);
        tvRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRecordClick();
            }
        });
        target.ivDown = Utils.findRequiredViewAsType(source, R.id.ivDown, "field 'ivDown'", ImageView.class);
        // Bound for its click only; the activity has no field for this view.
        view = Utils.findRequiredView(source, R.id.ivArroaw, "method 'onBackClick'");
        ivArrowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTitle = null;
        target.title = null;
        target.llCenter = null;
        target.tlOrderTab = null;
        target.viewPager = null;
        target.tvRecord = null;
        target.ivDown = null;
        // Detaches listeners before dropping the references, so the views stop pointing at the
        // activity through the anonymous classes.
        llCityView.setOnClickListener(null);
        llCityView = null;
        tvRecordView.setOnClickListener(null);
        tvRecordView = null;
        ivArrowView.setOnClickListener(null);
        ivArrowView = null;
        this.target = null;
    }
}
