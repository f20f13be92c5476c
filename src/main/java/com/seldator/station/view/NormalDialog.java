/*
 * Builds a confirm-style dialog from the normal_dialog layout. The layout holds a title, a
 * message, a container for a custom view, a pair of left/right text buttons and a pair of
 * left/right image buttons. The constructor creates the Dialog and wires both text buttons to call
 * OnNormalDialogListener and then dismiss. Setters return this so configuration can be chained and
 * end with show. The setPositiveButton and setNegativeButton variants replace those default click
 * handlers and switch between the text and image button pairs by hiding the other pair.
 */
package com.seldator.station.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldator.station.R;

public class NormalDialog {

	private Dialog dialog;
	private LinearLayout root;

	private Context context;
	private LinearLayout dialog_container;

	/**
	 * Leaves dialog and root null, so setters that touch them throw; show and setOnCancelListener
	 * return without change.
	 */
	public NormalDialog() {
	}

	public NormalDialog(Context context) {
		this.context = context;
		dialog = new Dialog(context);

		// requestFeature has to come before setContentView below, because Android rejects window
		// features once content has been added.
		Window win = dialog.getWindow();
		// 设置Dialog无标题、透明背景
		win.requestFeature(Window.FEATURE_NO_TITLE);
		win.setBackgroundDrawableResource(R.color.transparent);

		root = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.normal_dialog, null);

		dialog_container = (LinearLayout) root
				.findViewById(R.id.dialog_container);
		dialog.setContentView(root);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		// Default right-button action: report confirm if a listener is set, then always dismiss.
		// setPositiveButton replaces this handler.
		root.findViewById(R.id.btn_right).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onNormalDialogListener != null) {
							onNormalDialogListener.onConfirm(dialog);
						}
						dialog.dismiss();
					}
				});

		// The left button mirrors the right one with onCancel, and setNegativeButton replaces this
		// handler.
		root.findViewById(R.id.btn_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onNormalDialogListener != null) {
							onNormalDialogListener.onCancel(dialog);
						}
						dialog.dismiss();
					}
				});

	}

	/**
	 * 设置右按钮文字
	 * 
	 * @param txt
	 * @return
	 */
	public NormalDialog setRightText(String txt) {
		// Only the label changes; whichever click handler is already on btn_right stays.
		Button rText = (Button) root.findViewById(R.id.btn_right);
		rText.setText(txt);

		return this;
	}

	/**
	 * 确认和取消监听器
	 */
	private OnNormalDialogListener onNormalDialogListener;

	/**
	 * The field is read at click time, and only the constructor's default handlers use it.
	 */
	public NormalDialog setOnNormalDialogListener(
			OnNormalDialogListener onNormalDialogListener) {
		this.onNormalDialogListener = onNormalDialogListener;
		return this;
	}

	/**
	 * 设置是否可取消及触摸Dialog之外的地方是否消失
	 * 
	 * @param flag
	 */
	public void setCanceledOnTouchOutside(boolean flag) {
		// One flag controls both back-key cancelling and outside-touch cancelling.
		dialog.setCancelable(flag);
		dialog.setCanceledOnTouchOutside(flag);
	}

	/**
	 * 设置是否显示取消按钮
	 * 
	 * @param flag
	 * @return
	 */
	public NormalDialog setShowCancel(boolean flag) {
		// An empty text leaves the button's current label unchanged.
		return setShowCancel(flag, "");
	}

	/**
	 * 是否显示取消按钮，以及其text
	 * 
	 * @param flag
	 * @param text
	 * @return
	 */
	public NormalDialog setShowCancel(boolean flag, String text) {
		Button v = ((Button) root.findViewById(R.id.btn_left));
		if (flag) {
			v.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(text)) {
				v.setText(text);
			}
		} else {
			v.setVisibility(View.GONE);
		}

		return this;

	}

	/**
	 * 是否显示确认按钮
	 * 
	 * @param flag
	 * @return
	 */
	public NormalDialog setShowConfirm(boolean flag) {
		if (flag) {
			root.findViewById(R.id.btn_right).setVisibility(View.VISIBLE);
		} else {
			root.findViewById(R.id.btn_right).setVisibility(View.GONE);
		}
		return this;
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 * @return
	 */
	public NormalDialog setTitle(String title) {

		// Setting a title also shows title_line, which setNoTitle does not touch.
		root.findViewById(R.id.title).setVisibility(View.VISIBLE); // 显示
		root.findViewById(R.id.title_line).setVisibility(View.VISIBLE);
		((TextView) root.findViewById(R.id.title)).setText(title);
		return this;

	}

	/**
	 * 设置是否隐藏标题
	 * 
	 * @param hasTitle
	 * @return
	 */
	public NormalDialog setNoTitle(boolean hasTitle) {

		// true hides the title and false shows it.
		root.findViewById(R.id.title).setVisibility(
				hasTitle ? View.GONE : View.VISIBLE);
		return this;

	}

	/**
	 * 设置信息提示内容
	 * 
	 * @param message
	 * @return
	 */
	public NormalDialog setMessage(String message) {

		((TextView) root.findViewById(R.id.message)).setText(message);
		return this;
	}

	/**
	 * 设置信息提示内容及字体大小
	 * 
	 * @param message
	 * @param dp
	 * @return
	 */
	public NormalDialog setMessage(String message, int dp) {

		((TextView) root.findViewById(R.id.message)).setText(message);
		((TextView) root.findViewById(R.id.message)).setTextSize(
				TypedValue.COMPLEX_UNIT_DIP, dp);
		return this;
	}

	/**
	 * 设置弹窗仅显示内容
	 * */
	public NormalDialog setToastOnly() {
		// Hides both button pairs and both split lines, leaving only the content with its message
		// centred horizontally.
		hiddenButton();
		hiddenImageButton();
		root.findViewById(R.id.dlg_split_line).setVisibility(View.GONE);
		root.findViewById(R.id.dlg_split_line_hor).setVisibility(View.GONE);
		((TextView) root.findViewById(R.id.message)).setGravity(Gravity.CENTER_HORIZONTAL);
		return this;
	}

	/**
	 * Html
	 *
	 * @param message
	 * @param gravity
	 *
	 * @return
	 */
	public NormalDialog setHtmlMessage(String message,int gravity) {
		((TextView) root.findViewById(R.id.message)).setText(Html.fromHtml(message));
		((TextView) root.findViewById(R.id.message)).setGravity(gravity);
		return this;
	}

	/**
	 * 设定弹窗左面按钮文字颜色
	 * 
	 * @param color
	 * @return
	 */
	public NormalDialog setNegativeButtonTextColor(int color) {
		Button btnLeft = (Button) root.findViewById(R.id.btn_left);
		btnLeft.setTextColor(color);
		return this;
	}

	/**
	 * 底部右按钮设置
	 * 
	 * @param text
	 * @param listener
	 * @return
	 */
	public NormalDialog setPositiveButton(String text,
			final DialogInterface.OnClickListener listener) {
		// Switching to the text button hides the image pair. The new handler replaces the
		// constructor's, so a click no longer calls onConfirm or dismisses, and a null listener
		// makes the button do nothing.
		hiddenImageButton();
		root.findViewById(R.id.btn_right).setVisibility(View.VISIBLE);
		((Button) root.findViewById(R.id.btn_right)).setText(text);
		root.findViewById(R.id.btn_right).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClick(dialog,
									DialogInterface.BUTTON_POSITIVE);
						}
					}
				});
		return this;
	}

	/**
	 * 底部右按钮设置（文字变图标）
	 * 
	 * @param listener
	 * @return
	 */
	public NormalDialog setPositiveButton(
			final DialogInterface.OnClickListener listener) {
		// Hides both text buttons and shows the right image button; with a null listener a click
		// just dismisses.
		hiddenButton();
		root.findViewById(R.id.btn_right_img).setVisibility(View.VISIBLE);
		root.findViewById(R.id.btn_right_img).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClick(dialog,
									DialogInterface.BUTTON_POSITIVE);
						} else {
							dialog.dismiss();
						}
					}
				});
		return this;
	}

	/**
	 * 底部左按钮设置
	 * 
	 * @param text
	 * @param listener
	 * @return
	 */
	public NormalDialog setNegativeButton(String text,
			final DialogInterface.OnClickListener listener) {
		// Also shows dlg_split_line. As with the text positive button, a click only reaches the
		// given listener and does not dismiss.
		hiddenImageButton();
		root.findViewById(R.id.dlg_split_line).setVisibility(View.VISIBLE);
		root.findViewById(R.id.btn_left).setVisibility(View.VISIBLE);
		((Button) root.findViewById(R.id.btn_left)).setText(text);
		root.findViewById(R.id.btn_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClick(dialog,
									DialogInterface.BUTTON_NEGATIVE);
						}
					}
				});
		return this;
	}

	/**
	 * 底部左按钮设置（文字变图标）
	 * 
	 * @param listener
	 * @return
	 */
	public NormalDialog setNegativeButton(
			final DialogInterface.OnClickListener listener) {
		// Unlike the image positive button, a null listener here makes the click do nothing.
		hiddenButton();
		root.findViewById(R.id.dlg_split_line).setVisibility(View.VISIBLE);
		root.findViewById(R.id.btn_left_img).setVisibility(View.VISIBLE);
		root.findViewById(R.id.btn_left_img).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClick(dialog,
									DialogInterface.BUTTON_NEGATIVE);
						}
					}
				});
		return this;
	}

	/**
	 * Only buttons that are VISIBLE are set to GONE, so an INVISIBLE button stays INVISIBLE;
	 * hiddenImageButton works the same way.
	 */
	public void hiddenButton() {
		if (root.findViewById(R.id.btn_left).getVisibility() == View.VISIBLE) {
			root.findViewById(R.id.btn_left).setVisibility(View.GONE);
		}
		if (root.findViewById(R.id.btn_right).getVisibility() == View.VISIBLE) {
			root.findViewById(R.id.btn_right).setVisibility(View.GONE);
		}
	}

	public void hiddenImageButton() {
		if (root.findViewById(R.id.btn_left_img).getVisibility() == View.VISIBLE) {
			root.findViewById(R.id.btn_left_img).setVisibility(View.GONE);
		}
		if (root.findViewById(R.id.btn_right_img).getVisibility() == View.VISIBLE) {
			root.findViewById(R.id.btn_right_img).setVisibility(View.GONE);
		}
	}

	public NormalDialog setView(View view) {
		// Clears dialog_container first, so only the last view passed in is shown.
		dialog_container.removeAllViews();
		dialog_container.addView(view);
		return this;
	}

	public NormalDialog show() {
		// Showing is skipped when context is null or its Activity is finishing. A context that is
		// not an Activity makes the cast throw.
		if ((context == null) || ((Activity) context).isFinishing())
			return this;
		dialog.show();
		return this;
	}

	public NormalDialog dismiss() {
		dialog.dismiss();
		return this;
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public NormalDialog setIcon(int icon) {
		return this;
	}

	public NormalDialog setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
		// A null listener is ignored, so a cancel listener set earlier cannot be cleared through
		// this method.
		if (onCancelListener != null && dialog != null) {
			dialog.setOnCancelListener(onCancelListener);
		}
		return this;
	}

	/**
	 * 按钮事件 <br/>
	 * <br/>
	 * 
	 */
	public interface OnNormalDialogListener {
		/**
		 * With the default button handlers, these callbacks run before the dialog is dismissed.
		 */
		public void onConfirm(Dialog dialog);

		public void onCancel(Dialog dialog);
	}

}
