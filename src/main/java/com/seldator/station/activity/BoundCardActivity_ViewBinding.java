/*
 * Ties BoundCardActivity's text field to its field and sends clicks on the action button to
 * boundCardAction; unbind clears both once.
 */
package com.seldator.station.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seldator.station.R;
import com.seldator.station.view.EditTextClear;

public class BoundCardActivity_ViewBinding<T extends BoundCardActivity> implements Unbinder {
    protected T target;
    private View btnActionView;

    @UiThread
    public BoundCardActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Throws naming the field when the id is missing from the layout or the view has the wrong
        // type.
        target.etText = Utils.findRequiredViewAsType(source, R.id.etText, "field 'etText'", EditTextClear.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btnAction, "method 'boundCardAction'");
        btnActionView = view;
        // Rapid repeated clicks are dropped, so one tap sends one binding request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.boundCardAction();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws because the target is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.etText = null;

        btnActionView.setOnClickListener(null);
        btnActionView = null;

        this.target = null;
    }
}
