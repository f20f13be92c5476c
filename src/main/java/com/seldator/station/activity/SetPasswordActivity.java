/*
 * Collects a password as the last step of either a password reset or a registration, using the
 * phone number, verification code and invite code passed in the starting Intent. initAction reads
 * those extras once during onCreate. The button calls nextstep, which checks the input and posts
 * to one of two Biz endpoints, chosen by the "forgot" extra. Both success callbacks pass the
 * response text to finishAction. It parses the text as UserFill, saves the user and opens the main
 * screen.
 */
package com.seldator.station.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.seldator.station.GApp;
import com.seldator.station.R;
import com.seldator.station.model.UserFill;
import com.seldator.station.network.Biz;
import com.seldator.station.util.ActivityStartUtils;
import com.seldator.station.util.Md5Util;
import com.seldator.station.util.StringUtils;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.util.UserDataUtils;

import java.util.Hashtable;

import org.json.JSONObject;

public class SetPasswordActivity extends GActivity {

    private Context mContext;

    private EditText etPswd;

    private Button btnNext;

    private String phoneNum;

    private String invitecode;

    private String verifycode;

    /**
     * This is true only when the Intent carries "forgot" as true. When the extra is missing it
     * defaults to false, which selects registration.
     */
    private boolean forget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pswd);
        initView();
        initEvents();
        initAction();
    }

    private void initView() {
        mContext = this;
        etPswd = (EditText) findViewById(R.id.etPswd);
        btnNext = (Button) findViewById(R.id.btnNext);
    }

    private void initEvents() {
        setNavigationTitle("", "", false);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextstep();
            }
        });
    }

    private void initAction() {
        phoneNum = getIntent().getStringExtra("phonenumber");
        verifycode = getIntent().getStringExtra("verifycode");
        invitecode = getIntent().getStringExtra("invitecode");
        forget = getIntent().getBooleanExtra("forgot", false);
    }

    private void nextstep() {
        // The input is trimmed, so text made only of spaces counts as empty. The field's text is
        // then selected, focus returns to it and a toast is shown, with no request sent.
        String password = etPswd.getText().toString().trim();
        if (StringUtils.isEmpty(password)) {
            etPswd.selectAll();
            etPswd.requestFocus();
            ToastUtils.showShortTost(mContext, R.string.err_input_validpassword);
            return;
        } else {
            if (forget) {
                Hashtable<String, Object> params = new Hashtable<String, Object>();
                params.put("principal", phoneNum);
                // The reset path hashes the password with Md5Util.md5 and sends the verification
                // code under the key "captcha".
                params.put("newPassword", Md5Util.md5(password));
                params.put("captcha", verifycode);

                Biz.postUserPassword(mContext, new Biz.Listener() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        finishAction(result.toString());
                    }

                    @Override
                    public void onError(String error) {

                    }

                    @Override
                    public void onNetWorkError(String error) {
                        ToastUtils.showShortTost(mContext, error);
                    }
                }, params);
            } else {
                Hashtable<String, Object> params = new Hashtable<String, Object>();
                params.put("phone", phoneNum);
                // The registration path sends the trimmed password as typed, with no hashing, and
                // does not include verifycode.
                params.put("password", password);

                // A null or empty invite code is sent as an empty string, so the key is always
                // present. Hashtable.put would throw on a null value.
                if (StringUtils.isEmpty(invitecode)) {
                    params.put("inviteCode", "");
                } else {
                    params.put("inviteCode", invitecode);
                }

                Biz.postRegist(mContext, new Biz.Listener() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        finishAction(result.toString());
                    }

                    @Override
                    public void onError(String error) {

                    }

                    @Override
                    public void onNetWorkError(String error) {
                        ToastUtils.showShortTost(mContext, error);
                    }
                }, params);
            }

        }
    }

    private void finishAction(String response) {
        UserFill user = JSON.parseObject(response, UserFill.class);
        // A response with no user object or no token counts as a failed login. It shows a toast
        // and nothing is saved.
        if (user == null || user.getUser() == null || TextUtils.isEmpty(user.getToken())) {
            ToastUtils.showShortTost(mContext, R.string.btn_login_fail);
            return;
        } else {
            // The user is saved before GApp.finishAll runs and before the main activity is
            // started.
            UserDataUtils.saveUser(mContext, user);
            GApp.getInstance().finishAll();
            ActivityStartUtils.startMainActivity(mContext);
            return;
        }
    }
}
