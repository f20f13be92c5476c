/*
 * Builds a modal password-entry dialog from an inflated layout holding a title, a description, a
 * grid password field and two buttons. The constructor sets everything up: a dialog with no title
 * and a transparent background that the back key and outside touches cannot cancel. Callers then
 * chain setters, each of which returns this, and finish with show(). Each action hands the dialog
 * and the currently typed password to an OnCommonListener.
 */
package com.seldator.station.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amberwhitesky.pwd.GridPasswordView;
import com.seldator.station.R;

/**
 * 密码键盘
 */

public class PayPswdDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout dialog_container;
    private LinearLayout root;
    private TextView tvTitle;
    private TextView tvDesc;
    private GridPasswordView gpvPassword;
    private Button btnLeft;
    private Button btnRight;

    public PayPswdDialog(Context context) {
        this.context = context;
        // The no-title feature is requested on the window before setContentView, because Android
        // rejects feature requests made after content is set.
        dialog = new Dialog(context);
        Window win = dialog.getWindow();
        win.requestFeature(Window.FEATURE_NO_TITLE);
        win.setBackgroundDrawableResource(R.color.transparent);

        root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.pay_pswd_dialog, null);
        dialog.setContentView(root);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        tvTitle = (TextView)root.findViewById(R.id.tvTitle);
        tvDesc = (TextView)root.findViewById(R.id.tvDesc);
        btnLeft = (Button)root.findViewById(R.id.btnLeft);
        btnRight = (Button)root.findViewById(R.id.btnRight);
        gpvPassword = (GridPasswordView)root.findViewById(R.id.gpvPassword);
    }

    /**
     * A single callback shape is shared by the cancel, positive and description-tap actions, so
     * the receiver gets the typed password whichever one fired.
     */
    public interface OnCommonListener{
        public void onAction(DialogInterface dialog, String pswd);
    }

    /**
     * Despite the name, this also sets whether the back key cancels the dialog, because both flags
     * take the same value.
     */
    public void setCanceledOnTouchOutside(boolean bCancel){
        dialog.setCancelable(bCancel);
        dialog.setCanceledOnTouchOutside(bCancel);
    }

    public PayPswdDialog setTitle(String strTitle){
        // The view is made visible explicitly, so a title hidden by the layout appears once text
        // is set.
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(strTitle);
        return this;
    }

    public PayPswdDialog setMessage(String strMessage){
        tvDesc.setVisibility(View.VISIBLE);
        tvDesc.setText(strMessage);
        return this;
    }

    /**
     * The dialog is dismissed before the listener runs; with a null listener the button just
     * closes it.
     */
    public PayPswdDialog setCancelButton(final OnCommonListener listener){
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if(listener!=null){
                    listener.onAction(dialog, gpvPassword.getPassWord());
                }
            }
        });
        return this;
    }

    public PayPswdDialog setPositiveButton(final OnCommonListener listener){
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if(listener!=null){
                    listener.onAction(dialog, gpvPassword.getPassWord());
                }
            }
        });
        return this;
    }

    /**
     * The description text works as the forget trigger. Here the listener runs before dismiss, the
     * reverse of the two button handlers.
     */
    public PayPswdDialog addForgetButton(final OnCommonListener listener){
        tvDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onAction(dialog, gpvPassword.getPassWord());
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    public PayPswdDialog show(){
        // The dialog is shown only while the host is not finishing, and the context must be an
        // Activity for this cast to succeed.
        if(context!=null && ((Activity)context).isFinishing() == false){
            dialog.show();
        }
        return this;
    }

    public PayPswdDialog dismiss(){
        dialog.dismiss();
        return this;
    }

    public boolean isShowing(){
        return dialog.isShowing();
    }
}
