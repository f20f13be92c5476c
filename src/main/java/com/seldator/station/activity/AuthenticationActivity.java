/*
 * Checks the user's login password against the server before the pay-password setup flow. The
 * stored phone is read on creation; if it is empty, a toast is shown and the login screen is
 * started. A non-empty entry is sent for verification, and on success the set-pay-password screen
 * opens with that password and 0, and this screen finishes. The screen is registered on the
 * default EventBus from onCreate to onDestroy, so a UserPasswordEvent flagged to quit also closes
 * it.
 */
package com.seldator.station.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

public class AuthenticationActivity extends GActivity {

    private EditText etCode;
    private Button btnNext;

    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);

        // Registration comes before the views are set up and is undone in onDestroy, so events
        // reach this screen for its whole lifetime.
        EventBus.getDefault().register(this);
        initView();
        initEvents();
        initAction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        setNavigationTitle(R.string.authentication_title);

        etCode = (EditText) findViewById(R.id.etCode);

        btnNext = (Button) findViewById(R.id.btnNext);
    }

    private void initAction() {
        phone = Config.getInstance(mContext).getUserPhone();

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortTost(mContext, R.string.msg1);
            ActivityStartUtils.startLoginActivity(mContext);
        }
    }

    private void initEvents() {
        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                nextstep();
            }
        });
    }

    private void nextstep() {
        final String password = etCode.getText().toString().trim();

        // An empty entry selects and focuses the field and shows a hint toast instead of calling
        // the server.
        if (TextUtils.isEmpty(password)) {
            etCode.selectAll();
            etCode.requestFocus();
            ToastUtils.showShortTost(mContext, R.string.hint_login_psw);
            return;
        } else {
            checkCode(password);
        }
    }

    private void checkCode(final String password) {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("password", password);

        // The plain password is sent under "password"; only onSuccess moves on, so errors keep the
        // user here to retry.
        Biz.getCheckLoginVerifyPswd(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject object) {
                toSetPwd(password);
            }

            @Override
            public void onError(String ret) {
            }

            @Override
            public void onNetWorkError(String str) {
                ToastUtils.showShortTost(mContext, str);
            }
        }, params);
    }

    private void toSetPwd(final String password) {
        // The verified password is passed on so the next screen can use it without asking again.
        ActivityStartUtils.startSetPayPwdActivity(mContext, password, 0);

        finish();
    }

    // 设置支付密码流程要求退出时关闭本界面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEventBusBack(UserPasswordEvent event) {
        if (event.isQuitForSetPayPswd) {
            finish();
        }
    }
}
