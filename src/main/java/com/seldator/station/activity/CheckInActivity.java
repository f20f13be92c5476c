/*
 * Binds the user to an enterprise contract: the enterprise id comes from the launching intent, and
 * the user enters a contract number and a phone. actionClick checks that both fields are filled
 * before bindUserContract sends them, with the enterprise id, through
 * Biz.getBindEnterpriseContract. A reply carrying a contractNo clears the form and opens
 * CheckInSuccessActivity with the returned address, contract number, logo and project name. Error
 * messages appear as toasts. The navigation button opens the check-in record list for the same
 * enterprise.
 */
package com.seldator.station.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.seldator.station.util.ToastUtils;
import com.seldator.station.view.CommonDialog;

import java.util.Hashtable;

import org.json.JSONObject;

public class CheckInActivity extends GActivity {

    @BindView(R.id.edCount)
    EditText edCount;

    @BindView(R.id.edPhone)
    EditText edPhone;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    private Context mContext;
    /**
     * Loaded from Config in initViews.
     */
    private User user = null;

    Unbinder unbinder;

    /**
     * Id of the enterprise, read from the "id" extra; the screen closes when it is missing.
     */
    private String enterpriseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settled);
        unbinder = ButterKnife.bind(this);
        // initViews must run first because it sets mContext, which initData uses for its toast.
        initViews();
        initData();
    }

    private void initData() {
        setNavigationTitle(R.string.settled_tip, R.string.settled_recd_tip);
        enterpriseId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(enterpriseId)) {
            ToastUtils.showShortTost(mContext, R.string.join_nothin);
            // Closes the screen when no enterprise id was passed, since the bind request and the
            // record list both send it.
            this.finish();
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

    @OnClick(R.id.tvAction)
    public void actionClick() {
        String no = edCount.getText().toString();
        // Each empty field stops submission with its own long toast, checked in order: contract
        // number first, then phone.
        if (StringUtils.isEmpty(no)) {
            ToastUtils.showLongTost(this, R.string.settled_hit);
            return;
        }
        String phone = edPhone.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showLongTost(this, R.string.settled_hit1);
            return;
        }
        bindUserContract(no, phone);
    }

    /**
     * 签约
     *
     * @param contactNo
     * @param phone
     */
    private void bindUserContract(String contactNo, String phone) {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("contactNo", contactNo);
        params.put("phone", phone);
        params.put("enterpriseId", enterpriseId);
        Biz.getBindEnterpriseContract(mContext, new Biz.Listener1() {
            @Override
            public void onErrorForScuess(String msg) {
                ToastUtils.showShortTost(mContext, msg);
            }

            @Override
            public void onSuccess(JSONObject json) {
                // A null reply or an empty contractNo ends the callback with nothing shown and the
                // form left as typed.
                if (json == null || TextUtils.isEmpty(json.optString("contractNo"))) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("address", json.optString("address"));
                bundle.putString("contractNo", json.optString("contractNo"));
                bundle.putString("logo", json.optString("logo"));
                bundle.putString("projectName", json.optString("projectName"));
                // The inputs are cleared before moving on, so returning to this screen shows an
                // empty form.
                clearFillData();
                ActivityStartUtils.startActivity(mContext, CheckInSuccessActivity.class, bundle);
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
     * 清空填写的内容
     */
    private void clearFillData() {
        edCount.setText("");
        edPhone.setText("");
    }

    /**
     * Shows a message with an OK button; when isFinish is true, pressing OK also closes this
     * activity.
     */
    private void showDialog(String msg, final boolean isFinish) {
        CommonDialog commonDialog = new CommonDialog(mContext);
        commonDialog.setMessage(msg).setPositiveButton(getString(R.string.btn_ok_tip), new CommonDialog.OnCommonListener() {
            @Override
            public void onAction(DialogInterface dialog) {
                if (isFinish) {
                    CheckInActivity.this.finish();
                }
            }
        }).show();
    }

    @Override
    protected void onClickNavigationBtnAction(View v) {
        Bundle bundle = new Bundle();
        // Passes the same enterprise id under the "id" key to the record list.
        bundle.putString("id", enterpriseId);
        ActivityStartUtils.startActivity(mContext, CheckinRecordListActivity.class, bundle);
    }
}
