/*
 * Drives a phone-number verification screen that serves both new registration and password reset,
 * chosen by the boolean "forget" intent extra read in initView. The user enters a phone number and
 * taps the get-code text, which starts a 60-step on-screen countdown and posts a captcha request.
 * The Next button stays disabled until the code field holds at least four characters. Next
 * validates the inputs, asks the server to check the code, and on success replaces this screen
 * with SetPasswordActivity, carrying the phone, code, invite code and mode. The countdown state
 * lives in rest and isCloseDwon, shared by getVerifycode, countdown, updown and the handler.
 */
package com.seldator.station.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.seldator.station.R;
import com.seldator.station.model.LoginToken;
import com.seldator.station.model.User;
import com.seldator.station.network.Biz;
import com.seldator.station.network.Urls;
import com.seldator.station.util.ActivityStartUtils;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.view.EditTextClear;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 用户注册
 *
 */
public class RegisterActivity extends GActivity {

	private Context mContext;
	private TextView tvTitle;
	private EditTextClear etPhone;
	private EditText etCode;
	private TextView tvGetCode;
	EditText etInviteCode;
	private Button btnNext;
	private RelativeLayout rlAgreeDiv;
	private TextView tvAgree;
	private TextView tvGoLogin;
	LinearLayout llInviteDiv;
	
	/**
	 * True when opened for password reset; set once in initView from the intent and later
	 * forwarded to SetPasswordActivity.
	 */
	boolean forget = false;
	
	private final int COUNTDOWN = 1;
	/**
	 * Gates the handler: while true, each COUNTDOWN message advances the countdown, and once
	 * updown clears it any message still queued is ignored, which stops the ticking.
	 */
	private boolean isCloseDwon = false;
	private final int RESTTIME = 60;
	/**
	 * Created on the UI thread during construction, so its delayed messages run on the main thread
	 * where the TextView can be updated.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COUNTDOWN:
				if (isCloseDwon) {
					countdown();
				}
				break;
			default:
				super.handleMessage(msg);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
		initEvents();
		initAction();
	}

	private void initView() {
		mContext = this;
		
		setNavigationTitle("", "", false);
		
		tvTitle = (TextView) findViewById(R.id.tvTitle1);
		etPhone = (EditTextClear) findViewById(R.id.etPhone);
		etCode = (EditText) findViewById(R.id.etCode);
		tvGetCode = (TextView) findViewById(R.id.tvGetCode);
		etInviteCode = (EditText) findViewById(R.id.etInviteCode);
		btnNext = (Button) findViewById(R.id.btnNext);
		rlAgreeDiv = (RelativeLayout) findViewById(R.id.rlAgreeDiv);
		tvAgree = (TextView) findViewById(R.id.tvAgree);
		tvGoLogin = (TextView) findViewById(R.id.tvGoLogin);
		llInviteDiv = (LinearLayout)findViewById(R.id.llInviteDiv);

		// Defaults to registration mode when the extra is missing.
		forget = getIntent().getBooleanExtra("forget", false);

        // An optional phone number passed in by the caller prefills the field.
        String rephone = getIntent().getStringExtra("rephone");
        if (!TextUtils.isEmpty(rephone)){
            etPhone.setText(rephone);
        }

		// Reset mode hides the agreement row and login link with INVISIBLE, keeping their space,
		// while the invite block uses GONE and collapses.
		if (forget) {
			tvTitle.setText(R.string.reset_pswd_hit);
			rlAgreeDiv.setVisibility(View.INVISIBLE);
			tvGoLogin.setVisibility(View.INVISIBLE);
			llInviteDiv.setVisibility(View.GONE);
		}else {
			tvTitle.setText(R.string.regist_hit);
			rlAgreeDiv.setVisibility(View.VISIBLE);
			tvGoLogin.setVisibility(View.VISIBLE);
			llInviteDiv.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Re-evaluates the Next button on every edit of the code field.
	 */
	private class VerifyTextWathcer implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			checkVerifyEditViewLength();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
		
	}
	
	private void initAction() {
		// Run once before the watcher is attached so the button starts in the right state,
		// disabled for an empty field.
		checkVerifyEditViewLength();
		etCode.addTextChangedListener(new VerifyTextWathcer());
	}
	
	private void initEvents() {
		tvGetCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getVerifycode();
			}
		});
		
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextstep();
			}
		});
		
		tvAgree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityStartUtils.startWebActivity(mContext, Urls.getNewCommunity()+ "/static/agreement.html", "示例公司许可及服务协议", false);
			}
		});
		tvGoLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityStartUtils.startLoginActivity(mContext);
			}
		});
		
	}

	private void checkVerifyEditViewLength() {
		// Only the length is checked here; for example, three characters keep Next disabled and a
		// fourth enables it.
		if (etCode.getText().toString().length() >= 4) {
			btnNext.setEnabled(true);
		} else {
			btnNext.setEnabled(false);
		}
	}

	
	private void nextstep() {
		final String phone = etPhone.getText().toString().trim();
		// 获取手机号
		if (TextUtils.isEmpty(phone)) {
			etPhone.selectAll();
			etPhone.requestFocus();
			ToastUtils.showShortTost(mContext, R.string.err_input_phonenumber);
		} else {
			// 获取验证码
			final String verifycode = etCode.getText().toString().trim();
			// The code was trimmed, so a field holding only spaces also counts as empty.
			if ("".equals(verifycode)) {
				etCode.selectAll();
				etCode.requestFocus();
				ToastUtils.showShortTost(mContext, R.string.err_input_verifycode);
			} else {
				final String invitecode = etInviteCode.getText().toString().trim();
				// Reached only when both phone and code are non-empty; the invite code may be
				// empty.
				checkRegistrCode(phone, verifycode, invitecode);
			}
		}
	}

	/**
	 * 判断注册
	 * @param phone
	 * @param verifycode
	 */
	private void checkRegistrCode(final String phone, final String verifycode, final String invitecode) {
		// The invite code is not part of this request; it is only carried forward to the next
		// screen.
		Hashtable<String, Object> params = new Hashtable<>();
		params.put("isJson", "1");
		params.put("principal", phone);
		params.put("captcha", verifycode);
		Biz.postCheckCaptcha(mContext, new Biz.Listener() {
			@Override
			public void onSuccess(JSONObject json) {
				// Only a successful check moves on; onError leaves the user on this screen.
				startSetPasswordActivity(phone, verifycode, invitecode);
			}

			@Override
			public void onError(String msg) {
			}

			@Override
			public void onNetWorkError(String msg) {
				ToastUtils.showShortTost(mContext, msg);
			}
		}, params);
	}
	

	private void startSetPasswordActivity(String phone, String verifycode, String invitecode) {
		// Finishing first removes this screen from the back stack, so going back from the password
		// screen does not return here.
		finish();
		Intent intent = new Intent(this, SetPasswordActivity.class);
		// The mode is forwarded under the key "forgot".
		intent.putExtra("forgot", forget);
		intent.putExtra("phonenumber", phone);
		intent.putExtra("verifycode", verifycode);
		intent.putExtra("invitecode", invitecode);
		startActivity(intent);
	}


	/**
	 * Requests the user profile with no parameters and parses a successful JSON reply into a User
	 * object with fastjson.
	 */
	protected void getUserInfo(LoginToken token) {
		Biz.getUserProfile(this, new Biz.Listener() {
			@Override
			public void onSuccess(JSONObject json) {
				User user = JSON.parseObject(json.toString(), User.class);
			}
			
			@Override
			public void onError(String msg) {
			}
			
			@Override
			public void onNetWorkError(String msg) {
			}
		}, null);
	}
	
	private void getVerifycode() {
		final String phone = etPhone.getText().toString().trim();
		// 获取手机号
		if (TextUtils.isEmpty(phone)) {
			etPhone.selectAll();
			etPhone.requestFocus();
			ToastUtils.showShortTost(mContext, R.string.err_input_phonenumber);
		} else {
			// The countdown starts before the request is sent, so the get-code text is disabled at
			// once and repeated taps cannot fire another request while this one is pending.
			rest = RESTTIME;
			isCloseDwon = true;
			countdown();
			Hashtable<String, Object> params = new Hashtable<>();
			params.put("isJson", "1");
			params.put("phone", phone);
			Biz.postCaptcha(mContext, new Biz.Listener() {
				@Override
				public void onSuccess(JSONObject json) {
					ToastUtils
							.showShortTost(mContext, R.string.success_verifycode_sent);
				}

				@Override
				public void onError(String msg) {
					// A server error cancels the countdown and re-enables the get-code text right
					// away so the user can ask again.
					updown();
					etCode.selectAll();
					etCode.requestFocus();
				}

				@Override
				public void onNetWorkError(String msg) {
					ToastUtils.showShortTost(mContext, msg);
				}
			}, params);
		}
	}


	/**
	 * Seconds left on the countdown; getVerifycode resets it to RESTTIME before the first tick.
	 */
	private int rest = RESTTIME;
	/**
	 * Each call decrements rest and either shows the remaining time and schedules the next tick
	 * one second later, or restores the get-code text. Trace: a tap sets rest to 60 and the first
	 * call shows 59; the sixtieth call shows 0; the next call drops rest to -1, so the label
	 * reverts, the text is enabled and no further message is queued.
	 */
	private void countdown() {
		rest--;
		if (rest < 0) {
			String str = getString(R.string.getverifycode);
			tvGetCode.setEnabled(true);
			tvGetCode.setText(str);
		} else {
			tvGetCode.setEnabled(false);
			String str = getString(R.string.regetverifycode);
			// The resource string is a format pattern that takes the remaining count.
			str = String.format(str, rest);
			tvGetCode.setText(str);
			mHandler.sendEmptyMessageDelayed(COUNTDOWN, 1000);
		}
	}

	/**
	 * Stops the countdown immediately: clearing the flag turns any pending COUNTDOWN message into
	 * a no-op, and rest is rearmed for the next request.
	 */
	private void updown() {
		isCloseDwon = false;
		rest = RESTTIME;
		String str = getString(R.string.getverifycode);
		tvGetCode.setEnabled(true);
		tvGetCode.setText(str);
	}

}
