/*
 * Message dialog built from common_dialog in the constructor, with no title bar and a transparent
 * window. Only the back key cancels it; touches outside are ignored. The left button and its
 * divider vLine appear only after setCancelButton. show() is skipped when the context is a
 * finishing Activity, so a late call opens nothing for a closing screen.
 */
package com.seldator.station.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.seldator.station.R;

/**
 * 通用提示框：一条信息，一个确认按钮，可选一个取消按钮。setters return this so calls chain up
 * to show(). A button click dismisses the dialog first and then calls its listener.
 */
public class CommonDialog extends Dialog {

    /**
     * Needed for the string lookup in setCancelButton(int, ...) and the finishing check in show().
     */
    private Context context;
    private TextView tvMessage;
    private Button btnLeft;
    private Button btnRight;
    private View vLine;

    public CommonDialog(Context context) {
        super(context);
        this.context = context;
        Window win = getWindow();
        // 设置Dialog无标题、透明背景; requestFeature must come before setContentView.
        win.requestFeature(Window.FEATURE_NO_TITLE);
        win.setBackgroundDrawableResource(R.color.transparent);
        setContentView(R.layout.common_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        tvMessage = (TextView) findViewById(R.id.tvCommonMessage);
        btnLeft = (Button) findViewById(R.id.btnCommonLeft);
        btnRight = (Button) findViewById(R.id.btnCommonRight);
        vLine = findViewById(R.id.vCommonLine);
        // Until a listener is set, the confirm button only closes the dialog.
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface OnCommonListener {
        void onAction(DialogInterface dialog);
    }

    /**
     * 设置提示内容（String 或 SpannableString）
     */
    public CommonDialog setMessage(CharSequence message) {
        tvMessage.setText(message);
        return this;
    }

    /**
     * 右边确认按钮
     */
    public CommonDialog setPositiveButton(String text, final OnCommonListener listener) {
        // This replaces the default close-only handler; a null listener still closes the dialog.
        btnRight.setText(text);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss comes first, so the listener receives this dialog, as its
                // DialogInterface, already closing.
                dismiss();
                if (listener != null) {
                    listener.onAction(CommonDialog.this);
                }
            }
        });
        return this;
    }

    /**
     * 左边取消按钮，设置后才显示
     */
    public CommonDialog setCancelButton(String text, final OnCommonListener listener) {
        // vLine is shown together with the left button, so both stay hidden until a cancel button
        // is set.
        btnLeft.setVisibility(View.VISIBLE);
        vLine.setVisibility(View.VISIBLE);
        btnLeft.setText(text);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onAction(CommonDialog.this);
                }
            }
        });
        return this;
    }

    public CommonDialog setCancelButton(int textId, OnCommonListener listener) {
        // Resolves the string with the constructor's context, then takes the String path.
        return setCancelButton(context.getString(textId), listener);
    }

    @Override
    public void show() {
        // Nothing is shown while the owning activity is finishing.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        super.show();
    }
}
