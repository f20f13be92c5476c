/*
 * Login screen that pre-fills the phone field with the last phone used to log in. Each of the
 * register, forgot-password and login actions first copies the typed phone into the static
 * `GApp.TempPhone`, so the register and forgot screens start with it. Login checks that the
 * trimmed fields are not empty, posts them, and on a stored user records the phone and moves to
 * MainActivity.
 */
package com.seldator.station.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.seldator.station.Config;
import com.seldator.station.GApp;
import com.seldator.station.R;
import com.seldator.station.network.Biz;
import com.seldator.station.util.ActivityStartUtils;
import com.seldator.station.util.PreferencesUtil;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.util.UserDataUtils;
import com.seldator.station.view.EditTextClear;

import java.util.Hashtable;

import org.json.JSONObject;

public class LoginActivity extends GActivity {

	private TextView tvRegist;//go Regist
	private TextView tvForget;//go forget Psword

	private Button btnLogin;// login

	private EditTextClear etPhone;
	private EditTextClear etPassword;
	
	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
		initEvents();
		initAction();
	}

	/**
	 * Must run before initEvents and initAction, which use the views and `mContext` set here.
	 */
	private void initView() {
		mContext = this;
		tvRegist = (TextView) findViewById(R.id.tvRegist);
		tvForget = (TextView) findViewById(R.id.tvForget);
		btnLogin = (Button) findViewById(R.id.btnLogin);
		etPhone = (EditTextClear) findViewById(R.id.etPhone);
		etPassword = (EditTextClear) findViewById(R.id.etPswd);
	}

	private void initEvents() {
		tvRegist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				setGAppTempParam();
				ActivityStartUtils.startRegistActivity(mContext, getGAppTempPhone());
			}
		});
		tvForget.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				setGAppTempParam();
				ActivityStartUtils.startForgetPswdActivity(mContext, getGAppTempPhone());
			}
		});
		btnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				setGAppTempParam();
				login();
			}
		});
	}
	private void initAction() {
		final String pre = PreferencesUtil.getPreLoginPhone(mContext);
		etPhone.setText(pre);

	}
	/**
	 * Stores the untrimmed text in a static field shared across screens; later screens read it
	 * through getGAppTempPhone.
	 */
	private void setGAppTempParam() {
		GApp.TempPhone = etPhone.getText().toString();
	}

	private String getGAppTempPhone() {
		return GApp.TempPhone;
	}

	/**
	 * Clicks are handled by the per-view listeners set in initEvents, so this override does
	 * nothing.
	 */
	@Override
	public void onClick(View view) {

	}

	private void clearViewData() {
		etPhone.setText("");
		etPassword.setText("");
	}

	private void login() {

		String phone = etPhone.getText().toString().trim();
		// The value is trimmed first, so a phone of only spaces counts as empty. The field is
		// focused and its text selected for re-entry.
		if (TextUtils.isEmpty(phone)) {
			etPhone.selectAll();
			etPhone.requestFocus();
			ToastUtils.showShortTost(mContext, R.string.err_input_phonenumber);
			return;
		}

		String password = etPassword.getText().toString().trim();
		if (TextUtils.isEmpty(password)) {
			etPassword.requestFocus();
			ToastUtils.showShortTost(mContext,R.string.err_input_password);
			return;
		}

		Hashtable<String, Object> params = new Hashtable<String, Object>();
		// Asks the server for a JSON reply; phone and password are sent as `principal` and
		// `password`.
		params.put("isJson", "1");
		params.put("principal", phone);
		params.put("password", password);

		Biz.postLogin(mContext, new Biz.Listener() {

			@Override
			public void onSuccess(JSONObject json) {
				// saveUser's result decides success; a reply it rejects shows the login-failed
				// toast instead.
				if (UserDataUtils.saveUser(mContext, json)) {
					// The remembered phone is taken from the stored user in Config, not from the
					// typed field.
					PreferencesUtil.setPreLoginPhone(mContext, Config.getInstance(mContext).getUserPhone());
					// finishAll is called before MainActivity is started, so the new screen is not
					// among the activities it closes.
					GApp.getInstance().finishAll();
					startActivity(new Intent(LoginActivity.this, MainActivity.class));
				} else {
					ToastUtils.showShortTost(mContext, R.string.btn_login_fail);
				}
			}

			// Server-side errors show nothing; only network errors raise a toast.
			@Override
			public void onError(String msg) {

			}

			@Override
			public void onNetWorkError(String msg) {
				ToastUtils.showShortTost(mContext, msg);
			}
		}, params);
	}
}
