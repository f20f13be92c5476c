/*
 * Lets the signed-in user change their password: the three fields are checked in order on the
 * action tap, and a request is posted only when all three are filled and both new entries match.
 * The request carries the old and new password and the user's id. On success it shows a toast and
 * closes the screen, and a network error shows the returned message. The user is read from the
 * Config singleton in initViews, so onCreate must have run before any tap.
 */
package com.seldator.station.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.seldator.station.Config;
import com.seldator.station.R;
import com.seldator.station.model.User;
import com.seldator.station.network.Biz;
import com.seldator.station.util.StringUtils;
import com.seldator.station.util.ToastUtils;

import java.util.Hashtable;

import org.json.JSONObject;

public class ModifyPswdActivity extends GActivity {
    @BindView(R.id.etOldPswd)
    EditText etOldPswd;
    @BindView(R.id.etNewPswd)
    EditText etNewPswd;
    @BindView(R.id.etNewSurePswd)
    EditText etNewSurePswd;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    /**
     * Returned by ButterKnife.bind in onCreate; onDestroy uses it to release the bound views.
     */
    Unbinder unbinder;
    private Context mContext;
    /**
     * Loaded once when the screen is created; setPswd sends its id as the "principal" parameter.
     */
    private User user = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pswd);
        unbinder = ButterKnife.bind(this);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    private void initViews() {
        mContext = this;
        user = Config.getInstance(this).getUser();
    }

    private void initData() {
        setNavigationTitle(R.string.modify_pswd);
    }

    @OnClick(R.id.tv_right)
    public void onActionClick() {
        String oldPswd = etOldPswd.getText().toString();
        String newPswd = etNewPswd.getText().toString();
        String againPswd = etNewSurePswd.getText().toString();

        // The checks stop at the first failure, so each tap shows only one toast. For example, an
        // empty old password is reported even when the two new entries also differ.
        if (StringUtils.isEmpty(oldPswd)) {
            ToastUtils.showShortTost(mContext, "请输入旧密码");
        }else if (StringUtils.isEmpty(newPswd)) {
            ToastUtils.showShortTost(mContext, "请输入新密码");
        }else if (StringUtils.isEmpty(againPswd)) {
            ToastUtils.showShortTost(mContext, "请再次输入新密码");
        }else if (!StringUtils.equals(newPswd, againPswd)) {
            ToastUtils.showShortTost(mContext, "两次密码不一致");
        }else {
            setPswd(oldPswd, newPswd);
        }
    }

    private void setPswd(String oldpsd, String newpsd){
        // A Hashtable throws NullPointerException on a null value, so every value put here,
        // including user.getId(), must be non-null.
        Hashtable<String, Object> params = new Hashtable<>();
        // The flag is sent as the string "1", not as a number.
        params.put("isJson", "1");
        params.put("password", oldpsd);
        params.put("newPassword", newpsd);
        params.put("principal", user.getId());
        Biz.postUserPassword(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                ToastUtils.showShortTost(mContext, "修改密码成功");
                // The screen closes only after the server confirms, so after any failure the user
                // stays on the filled-in form.
                finish();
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

    /**
     * 获取activity返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
