/*
 * Account management screen that shows the user's phone number and routes to the login-password
 * and payment-password screens. ButterKnife binds the views and click handlers. Every pay-password
 * path goes through checkPayPswd, which asks the server whether a payment password exists. With
 * check=true it only switches which rows are visible; with check=false it opens the matching
 * screen. On create, initViews must run before initData, because initData reads the user loaded
 * there.
 */
package com.seldator.station.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.finalteam.toolsfinal.StringUtils;

import com.seldator.station.Config;
import com.seldator.station.R;
import com.seldator.station.model.User;
import com.seldator.station.network.Biz;
import com.seldator.station.util.ActivityStartUtils;

import java.util.Hashtable;

import org.json.JSONObject;

public class AccountMngActivity extends GActivity{

    Unbinder unbinder;

    @BindView(R.id.tvPhone)
    TextView tvPhone;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.llPayPswd)
    RelativeLayout llPaySetPswd;

    @BindView(R.id.llPayModifyPswd)
    RelativeLayout llPayModifyPswd;

    @BindView(R.id.llPayFindPswd)
    RelativeLayout llPayFindPswd;

    /**
     * Assigned in initViews and used as the Context for every navigation and request in this
     * class.
     */
    private Context mContext;
    private User user = null;
    /**
     * Holds the server's last isSet flag, where true means a payment password has been set.
     */
    private boolean isNoSetPayPswd = false;//是否设置支付密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_mng);
        unbinder = ButterKnife.bind(this);
        initViews();
        initData();

        // This first check only decides whether the set-password row or the modify/find rows are
        // shown.
        checkPayPswd(true);
    }

    private void initData() {
        setNavigationTitle(R.string.account_mng);
        // This requires initViews to have loaded user first; a missing phone leaves the layout's
        // default text.
        if (!StringUtils.isEmpty(user.getPhone())) {
            tvPhone.setText(user.getPhone());
        }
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

    @OnClick(R.id.ivArroaw)
    public void onBackClick() {
        finish();
    }

    @OnClick(R.id.llPswd)
    public void onPswdClick() {
        Intent intent = new Intent(mContext, ModifyPswdActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.llPayPswd)
    public void onPayPswdClick() {
        // The check is repeated on tap, so navigation follows the server's current state rather
        // than the state found on create.
        checkPayPswd(false);
    }

    @OnClick(R.id.llPayModifyPswd)
    public void onPayModifyPswdClick() {
        ActivityStartUtils.startModifyPayPswdActivity(mContext);
    }

    @OnClick(R.id.llPayFindPswd)
    public void onPayfindPswdClick() {
        ActivityStartUtils.startFindPayPwdActivity(mContext);
    }

    private void getDataList() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }


    /**
     * check=true updates the visible rows; check=false opens the modify screen when a password
     * exists, or the authentication screen when none does.
     */
    private void checkPayPswd(final boolean check) {
        Hashtable<String, Object> params = new Hashtable<String, Object>();

        Biz.getCheckPayPswd(mContext, new Biz.Listener() {

            @Override
            public void onSuccess(JSONObject json) {
                // optBoolean returns false when the key is absent, so such a reply is treated as
                // "no payment password".
                boolean isSet = json.optBoolean("isSet");
                isNoSetPayPswd = isSet;
                if (check) {
                    if(isSet) {
                        //设置了支付密码
                        visibleMFPswdUI();
                    } else {
                        //没有设置支付密码
                        visibleSetPswdUI();
                    }
                } else {
                    if (isSet) {
                        ActivityStartUtils.startModifyPayPswdActivity(mContext);
                    } else {
                        ActivityStartUtils.startAuthenticationActivity(mContext);
                    }

                }


            }

            @Override
            public void onError(String msg) {
                // On failure the screen falls back to offering "set password". A tap-triggered
                // check (check=false) fails silently and does not navigate.
                if (check) {
                    visibleSetPswdUI();
                }
            }

            @Override
            public void onNetWorkError(String msg) {
                if (check) {
                    visibleSetPswdUI();
                }
            }
        }, params);
    }

    /**
     * The set row and the modify/find rows are mutually exclusive; visibleMFPswdUI shows the
     * opposite pair.
     */
    private void visibleSetPswdUI() {
        llPaySetPswd.setVisibility(View.VISIBLE);
        llPayFindPswd.setVisibility(View.GONE);
        llPayModifyPswd.setVisibility(View.GONE);
    }

    private void visibleMFPswdUI() {
        llPaySetPswd.setVisibility(View.GONE);
        llPayFindPswd.setVisibility(View.VISIBLE);
        llPayModifyPswd.setVisibility(View.VISIBLE);
    }
}
