/*
 * Binds a card from the code the user types, either to the user or to an enterprise. An enterprise
 * id passed as the "id" extra makes the request an enterprise binding (subject type 1), and
 * without one it is personal (2). On success it posts a BoundCardEvent and closes; coded and
 * network errors appear as toasts.
 */
package com.seldator.station.activity;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.seldator.station.R;
import com.seldator.station.eventbus.BoundCardEvent;
import com.seldator.station.network.Biz;
import com.seldator.station.util.StringUtils;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.view.EditTextClear;

import java.util.Hashtable;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 纳卡
 */
public class BoundCardActivity extends GActivity {

    @BindView(R.id.etText)
    EditTextClear etText;

    /**
     * Empty or null means the card is bound to the user rather than an enterprise.
     */
    String enterpriseId;
    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bound_card);
        unbinder = ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        setNavigationTitle("绑定新卡", "");
        enterpriseId = getIntent().getStringExtra("id");
    }

    private void initData() {

    }

    @OnClick(R.id.btnAction)
    public void boundCardAction() {
        String password = etText.getText().toString();
        // Rejects input that is empty or only whitespace, e.g. "   " trims to "".
        if (StringUtils.isEmpty(password) || StringUtils.isEmpty(password.trim())) {
            ToastUtils.showShortTost(mContext, "纳卡密码不能为空,请重新输");
            return;
        }
        if (StringUtils.isEmpty(enterpriseId)) {
            //个人
            getBoundCard(password, "2");
        } else {
            // 企业
            getBoundCard(password, "1");
        }
    }

    private void getBoundCard(String password, String subjectType) {
        Hashtable<String, Object> params = new Hashtable<>();
        //nashCardNo 卡号（与密码）；
        params.put("nashCardNo", password);
        //卡类型（企业卡（1） 个人卡（2））
        params.put("subjectType", subjectType);
        Biz.getBoundCard(mContext, new Biz.Listener2() {
            @Override
            public void onError(String msg) {
            }

            // Only coded errors and network errors are shown; plain onError is ignored.
            @Override
            public void onErrorForCode(String msg, String code) {
                ToastUtils.showShortTost(mContext, msg);
            }

            @Override
            public void onNetWorkError(String msg) {
                ToastUtils.showShortTost(mContext, msg);
            }

            @Override
            public void onSuccess(JSONObject json) {
                ToastUtils.showShortTost(mContext, "恭喜您已成功绑定纳什卡");
                // Posted before finish so listeners learn of the binding while this screen closes.
                EventBus.getDefault().post(new BoundCardEvent(true));
                finish();
            }
        }, params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
