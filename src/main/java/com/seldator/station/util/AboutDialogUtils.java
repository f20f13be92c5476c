/*
 * Builds and shows a modal "about" dialog from the about_dialog layout with an optional title, a
 * description and one button. The setters return this so they can be chained, and showDialg reads
 * the values they stored. The dialog cannot be cancelled with back or an outside tap; only the
 * button closes it.
 */
package com.seldator.station.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldator.station.R;

public class AboutDialogUtils {

	/**
	 * When true, the title row is shown; showTitle(false) hides it with GONE, so it takes no
	 * space.
	 */
	boolean showTitle = true;
	String title, buttonTxt, des;
	Context mContext;

	public AboutDialogUtils(Context context) {
		mContext = context;
	}

	public AboutDialogUtils setTitle(String title) {
		this.title = title;
		return this;
	}

	public AboutDialogUtils setButtonTxt(String buttonTxt) {
		this.buttonTxt = buttonTxt;
		return this;
	}
	
	public AboutDialogUtils showTitle(boolean showTitle) {
		this.showTitle = showTitle;
		return this;
	}
	
	public AboutDialogUtils setDes(String des) {
        this.des = des;
        return this;
    }

	public void showDialg() {
		
		final AlertDialog alertDialogForVolu = new AlertDialog.Builder(
				mContext).create();
		// Together with the next line, this leaves the action button as the only way to dismiss
		// the dialog.
		alertDialogForVolu.setCancelable(false);
		alertDialogForVolu.setCanceledOnTouchOutside(false);

		// The dialog must be shown before the window content is replaced, because AlertDialog sets
		// its own layout when it is first shown and would overwrite an earlier setContentView.
		alertDialogForVolu.show();
		Window window = alertDialogForVolu.getWindow();
		// Replaces the default dialog frame with this drawable as the window background.
		window.setBackgroundDrawableResource(R.drawable.bg_dlg_trs);
		window.setContentView(R.layout.about_dialog);

		TextView tvTitle = (TextView) window.findViewById(R.id.tvTitle);
		TextView tvDes = (TextView) window.findViewById(R.id.tvDes);
		LinearLayout llTitle = (LinearLayout) window.findViewById(R.id.llTitle);
		if(showTitle) {
			llTitle.setVisibility(View.VISIBLE);
		}else {
			llTitle.setVisibility(View.GONE);
		}
		Button btnAction = (Button) window.findViewById(R.id.btnAction);
		// A title that StringUtils.isEmpty reports as empty clears any text the layout had.
		if (!StringUtils.isEmpty(title)) {
			tvTitle.setText(title);
		} else {
			tvTitle.setText("");
		}
		
		if (!StringUtils.isEmpty(des)) {
            tvDes.setText(des);
        } else {
        	tvDes.setText("");
        }

		// When no button text is set, the button keeps the text from the layout.
		if (!StringUtils.isEmpty(buttonTxt)) {
			btnAction.setText(buttonTxt);
		}

		// The button does nothing except close the dialog.
		btnAction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialogForVolu.dismiss();
			}
		});

	}
}
