/*
 * Builds and shows a fixed-layout confirmation dialog from a message, an optional action label and
 * an optional cancel icon, all set through chained setters that return the same instance. The
 * values are read only when showDialg runs, so the setters must be called first. A tap on either
 * control reports to the listener, if one is set, and then closes the dialog.
 */
package com.seldator.station.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldator.station.R;

public class DialogUtils {
    Context mContext;
    String txt;
    boolean showCancel = true;
    String action;
    DialogUtils.onDialogClick clickListener;

    public interface onDialogClick {
        void onActionClick();
        void onCancelClick();
    }

    public DialogUtils(Context context) {
        mContext = context;
    }

    public DialogUtils setTxt(String txt) {
        this.txt = txt;
        return this;
    }

    public DialogUtils setClickListener(DialogUtils.onDialogClick clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public DialogUtils setAction(String action) {
        this.action = action;
        return this;
    }

    public DialogUtils setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
       return this;
    }

    public void showDialg() {
        final AlertDialog alertDialogForVolu = new AlertDialog.Builder(mContext).create();
        // Back presses and outside touches are disabled, so the action button and the cancel icon
        // are the only ways to close the dialog.
        alertDialogForVolu.setCancelable(false);
        alertDialogForVolu.setCanceledOnTouchOutside(false);
        alertDialogForVolu.show();
        // The custom layout is installed after show(), once the window exists, and the view
        // lookups must follow setContentView or they find nothing.
        Window window = alertDialogForVolu.getWindow();
        window.setBackgroundDrawableResource(R.drawable.bg_dlg_trs);
        window.setContentView(R.layout.carddbo_select_key_dialog);
        TextView tvText = window.findViewById(R.id.tvText);
        Button btnAction = window.findViewById(R.id.btnAction);
        ImageView tvNO = window.findViewById(R.id.ivCancel);
        if(showCancel) {
            tvNO.setVisibility(View.VISIBLE);
        } else {
            tvNO.setVisibility(View.GONE);
        }

        tvText.setText(txt);
        // An empty or null label leaves the button with the text from the layout.
        if(!StringUtils.isEmpty(action)) {
            btnAction.setText(action);
        }

        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(clickListener!=null) {
                    // The listener runs before dismiss, while the dialog is still on screen.
                    clickListener.onActionClick();
                }
                alertDialogForVolu.dismiss();
            }
        });
        tvNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(clickListener!=null) {
                    clickListener.onCancelClick();
                }
                alertDialogForVolu.dismiss();
            }
        });
    }

}
