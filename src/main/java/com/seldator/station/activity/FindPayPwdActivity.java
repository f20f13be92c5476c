/*
 * Lets a user with a stored phone number prove ownership by texted code before resetting the
 * payment password. The number from Config is shown masked. Tapping the get-code label posts the
 * phone to Biz.postCaptcha and starts a one-second countdown that keeps the label disabled. Next
 * stays disabled until at least four characters are typed, then sends phone and code to
 * Biz.postCheckCaptcha; on success the code is handed to the set-pay-password screen. The activity
 * also listens on EventBus and closes itself when a UserPasswordEvent asks it to quit.
 */
package com.seldator.station.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.seldator.station.Config;
import com.seldator.station.R;
import com.seldator.station.eventbus.UserPasswordEvent;
import com.seldator.station.network.Biz;
import com.seldator.station.util.ActivityStartUtils;
import com.seldator.station.util.ToastUtils;

import java.util.Hashtable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class FindPayPwdActivity extends GActivity {
	private TextView tvPhoneDesc;
	private EditText etCode;
	private Button btnNext;
	private TextView tvGetCode;
	//发送验证码相关
	private final int COUNTDOWN = 1;
	/**
	 * Gate for the countdown loop: the handler only keeps ticking while this is true, so clearing
	 * it in updown() turns an already queued tick into a no-op.
	 */
	private boolean isCloseDwon = false;
	private final int RESTTIME = 60;
	/**
	 * Created on the main thread during construction, so its ticks run on the UI thread and may
	 * update tvGetCode directly.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COUNTDOWN:
				if(isCloseDwon){
					countdown();
				}
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	};
	/**
	 * Seconds left; countdown() decrements before displaying, so a restart at 60 first shows 59.
	 */
	private int rest=RESTTIME;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pay_pwd);
		// Pairs with the unregister in onDestroy so OnEventBusBack can close this screen while it
		// exists.
		EventBus.getDefault().register(this);
		// initView must run first because initEvents and initAction use the views it looks up.
		initView();
		initEvents();
		initAction();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private String phone = "";
	private void initView(){
		setNavigationTitle(R.string.find_pay_pwd);
		tvPhoneDesc = (TextView) findViewById(R.id.tvPhoneDesc);
		etCode = (EditText) findViewById(R.id.etCode);
		tvGetCode = (TextView) findViewById(R.id.tvGetCode);
		btnNext = (Button) findViewById(R.id.btnNext);
	}

	private void initAction(){
		phone = Config.getInstance(mContext).getUserPhone();
		tvPhoneDesc.setText(getFormatPhoneTip(phone));
		// With no stored phone the user is sent to login and the code listener is never attached;
		// getVerifycode ignores the empty phone and nextstep only shows a toast.
		if (TextUtils.isEmpty(phone)){
			ToastUtils.showShortTost(mContext,R.string.msg1);
			ActivityStartUtils.startLoginActivity(mContext);

		}else{
			// Runs once up front so Next starts disabled while the field is empty.
			checkVerifyEditViewLength();
			etCode.addTextChangedListener(new VerifyTextWathcer());
		}
	}

	private void initEvents(){
		tvGetCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getVerifycode(phone);
			}
		});
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextstep(phone);
			}
		});
	}

	private class VerifyTextWathcer implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			checkVerifyEditViewLength();
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

	/**
	 * 检查验证码输入框是否合法
	 */
	private void checkVerifyEditViewLength(){
		// Counts raw, untrimmed characters, so four spaces enable Next; nextstep then trims and
		// rejects them as empty.
		if (etCode.getText().toString().length()>=4){
			btnNext.setEnabled(true);
		}else{
			btnNext.setEnabled(false);
		}
	}

	/**
	 * Masks the middle of the number: for 13812345678 it keeps 138 and the text from index 9 (78),
	 * giving 138******78, which is then placed into the find_pay_pwd_code string. An empty phone
	 * gives an empty string, and a non-empty phone shorter than 11 characters is returned unmasked
	 * and unwrapped.
	 */
	private String getFormatPhoneTip(String phone){
		String  result=phone;
		if (TextUtils.isEmpty(phone)){
			result = "";
		}else if (phone.length()>=11){
			String startNumber = phone.substring(0,3);
			String endNumber = phone.substring(9, phone.length());
			result = startNumber+"******"+endNumber;
			result=getString(R.string.find_pay_pwd_code,result);
		}
		return result;
	}
	/**
	 * 下一步
	 * @param phone
	 */
	private void nextstep(String phone){
		if (TextUtils.isEmpty(phone)){
			ToastUtils.showShortTost(mContext,R.string.err_input_phonenumber);
			return;
		}
		final String verifycode = etCode.getText().toString().trim();
		if ("".equals(verifycode)) {
			etCode.selectAll();
			etCode.requestFocus();
			ToastUtils.showShortTost(mContext,R.string.err_input_verifycode);
			return;
		}
		//请求网络验证验证码
		checkRegistrCode(phone, verifycode);
	}

	/**
	 * 验证验证码是否正确
	 * @param phone
	 * @param verifycode
     */
	private void checkRegistrCode(final String phone, final String verifycode){
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("principal", phone);
		params.put("captcha", verifycode);
		Biz.postCheckCaptcha(mContext, new Biz.Listener(){
			@Override
			public void onSuccess(JSONObject json) {
				// Only a successful check moves on, carrying the verified code to the next screen.
				toSetPwd(verifycode);
			}
			@Override
			public void onError(String msg) {}
			@Override
			public void onNetWorkError(String msg) {
				ToastUtils.showShortTost(mContext,msg);
			}}, params);
	}

	/**
	 * 请求获取验证码
	 * @param phone
	 */
	private void getVerifycode(String phone) {
		if (!TextUtils.isEmpty(phone)) {
			rest=RESTTIME;
			isCloseDwon = true;
			// The countdown starts before the request is sent, so the label is disabled at once
			// and cannot be tapped again while the request is in flight.
			countdown();
			Hashtable<String, Object> params = new Hashtable<String, Object>();
			params.put("phone", phone);
			Biz.postCaptcha(mContext, new Biz.Listener() {
				@Override
				public void onSuccess(JSONObject json) {
					ToastUtils.showShortTost(mContext, R.string.success_verifycode_sent);
				}
				@Override
				public void onError(String msg) {
					// A server-side error cancels the countdown so a new code can be requested
					// right away; a network error only shows a toast and leaves the countdown
					// running.
					updown();
					etCode.selectAll();
					etCode.requestFocus();
				}
				@Override
				public void onNetWorkError(String msg) {
					ToastUtils.showShortTost(mContext,msg);
				}
			}, params);
		}
	}

	/**
	 * Each call is one tick. From 60, the label reads 59 down to 0, one second apart. The call
	 * after 0 takes rest to -1, restores the original text and re-enables the label without
	 * scheduling another tick.
	 */
	private void countdown() {
		rest--;
		if(rest<0){
			String str = getString(R.string.getverifycode);
			tvGetCode.setEnabled(true);
			tvGetCode.setText(str);
		}else{
			tvGetCode.setEnabled(false);
			String str = getString(R.string.regetverifycode);
			str = String.format(str, rest);
			tvGetCode.setText(str);
			mHandler.sendEmptyMessageDelayed(COUNTDOWN, 1000);
		}

	}

	/**
	 * Stops the countdown by clearing the flag; a tick already queued still arrives but the
	 * handler ignores it.
	 */
	private void updown() {
		isCloseDwon = false;
		rest=RESTTIME;
		String str = getString(R.string.getverifycode);
		tvGetCode.setEnabled(true);
		tvGetCode.setText(str);
	}

	private void toSetPwd(String verifycode){
		// Clearing the field fires the text watcher, which disables Next again if the user comes
		// back here.
		clearInputData();
		ActivityStartUtils.startSetPayPwdActivity(mContext,verifycode,2);
	}

	private void clearInputData(){
		etCode.setText("");
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void OnEventBusBack(UserPasswordEvent event){
		if (event.isQuitForSetPayPswd){
			finish();
		}
	}
}
