/*
 * Wraps an Android Dialog built with the LodingDialog style and the m_loading layout, behind a
 * ProgressDialog-like API. Each constructor calls init, which builds the dialog and caches the
 * layout's txtTitleName view. The other methods either forward to that dialog or write to the
 * cached view.
 */
package com.seldator.station.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.seldator.station.R;

public class MProgress {

	private TextView title;
	private Context context;
	private Dialog pd;
	
	public MProgress(Context context) {
		this.context = context;
		init();
	}
	
	public MProgress(Context context, String cancelable) {
		this.context = context;
		init();
	}
	
	public MProgress(Context context, int theme) {
		this.context = context;
		init();
	}
	
	/**
	 * Runs once per instance from the constructor, so pd and title are set before any other method
	 * can be called.
	 */
	private void init(){
		pd = new Dialog(context, R.style.LodingDialog);
		pd.setContentView(R.layout.m_loading);
		title = (TextView) pd.findViewById(R.id.txtTitleName);
	}
	
	/**
	 * The message goes into txtTitleName from m_loading, while setTitle sets the Dialog's own
	 * window title instead.
	 */
	public void setMessage(CharSequence message) {
		title.setText(message);
	}

	public void show() {
		pd.show();
	}

	public void setProgressStyle(int loding_titlebar) {
	}

	public void setContentView(View inflate) {
		pd.setContentView(inflate);
	}

	public void setContentView(int loading) {
		pd.setContentView(loading);
	}

	public void setIndeterminate(boolean b) {
	}

	public void setCancelable(boolean b) {
		pd.setCancelable(b);
	}

	public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
		pd.setOnKeyListener(onKeyListener);
	}

	public void dismiss() {
		pd.dismiss();
	}
	
	public boolean isShowing() {
		return pd.isShowing();
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
		pd.setOnCancelListener(onCancelListener);
	}

	public void cancel() {
		pd.cancel();
	}

	public void setTitle(CharSequence title) {
		pd.setTitle(title);
	}

	/**
	 * Builds, configures and displays the dialog, as ProgressDialog.show does.
	 */
	public static MProgress show(Context pContext, CharSequence pTitle, CharSequence pMessage,boolean pIndeterminate, boolean pCancelable) {
		MProgress bp = new MProgress(pContext);
		bp.setTitle(pTitle);
		bp.setMessage(pMessage);
		bp.setIndeterminate(pIndeterminate);
		bp.setCancelable(pCancelable);
		// Every setting is applied before show, so the message and the cancelable flag are already
		// in place when the dialog appears.
		bp.show();
		return bp;
	}

	public void setCanceledOnTouchOutside(boolean b) {
		pd.setCanceledOnTouchOutside(b);
	}

	public void setProgress(int i) {

	}

	public void setMax(int max) {
	}

}
