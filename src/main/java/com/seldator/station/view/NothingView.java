/*
 * A placeholder view for empty or error states: it inflates noing_state into itself and shows an
 * image, a message and a text button. Both constructors run initView, which caches the three views
 * and routes button clicks to the OnnothingClick set through setOnNothingClick. If no listener is
 * set, clicks do nothing. setNoNet fills in a network-error preset, and the other setters change
 * each part separately.
 */
package com.seldator.station.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldator.station.R;

public class NothingView extends LinearLayout {

	ImageView img;
	TextView msgText;
	TextView btnText;
	OnnothingClick click;
	public NothingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public NothingView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.noing_state, this);
		img = (ImageView) findViewById(R.id.noing_img);
		msgText = (TextView) findViewById(R.id.noing_msg);
		btnText = (TextView) findViewById(R.id.noing_btn);
		btnText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(click!=null)
					click.onBtnClick();
			}
		});
	}

	/**
	 * Sets the error image, a fixed network-error message and a visible retry label, overriding
	 * earlier setImg, setMsg, setBtnTxt and setBtnVisible calls.
	 */
	public void setNoNet() {
		img.setImageResource(R.mipmap.empty_error);
		msgText.setText("网络好像出问题了");
		btnText.setVisibility(View.VISIBLE);
		btnText.setText("点击重试");
	}

	public void setImg(int id) {
		img.setImageResource(id);
	}

	public void setMsg(String msg) {
		msgText.setText(msg);
	}

	public void setBtnTxt(String txt) {
		btnText.setText(txt);
	}



	/**
	 * Takes a View visibility constant such as View.GONE; the next two setters do the same.
	 */
	public void setImgVisible(int visible) {
		img.setVisibility(visible);
	}

	public void setMsgVisible(int visible) {
		msgText.setVisibility(visible);
	}

	public void setBtnVisible(int visible) {
		btnText.setVisibility(visible);
	}

	public void setMarginTop(int top) {
		// The cast requires img to sit in a LinearLayout. The top margin, in pixels, is changed on
		// the existing params object without setLayoutParams, so it takes effect on a later layout
		// pass.
		LayoutParams params = (LayoutParams) img.getLayoutParams();
		params.topMargin = top;
	}

	public interface OnnothingClick {
		void onBtnClick();
	}

	/**
	 * The listener is read at click time, so it can be set or replaced at any point after
	 * construction.
	 */
	public void setOnNothingClick(OnnothingClick click) {
		this.click = click;
	}


}
