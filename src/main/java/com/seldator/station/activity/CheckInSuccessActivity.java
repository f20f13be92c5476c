/*
 * Shows the contract number, project name, address and round logo handed over as Intent extras,
 * then lets the user type a count and submit it together with the contract number through
 * Biz.getSaveCheckinPerson. ButterKnife binds the views in onCreate before initData fills them,
 * and onDestroy releases that binding. A successful save opens a dialog whose OK button closes the
 * screen, a message from onErrorForScuess opens a dialog that leaves the screen open, and a
 * network error is only toasted.
 */
package com.seldator.station.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.seldator.station.util.ImageLoad;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.view.CommonDialog;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 登记成功
 */
public class CheckInSuccessActivity extends GActivity {

    @BindView(R.id.tvNum)
    TextView tvNum;
    @BindView(R.id.tvPejct)
    TextView tvPejct;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.ivHeader)
    ImageView ivHeader;
    @BindView(R.id.tvName)
    TextView tvName;
    /**
     * Holds the count the user types; its text is sent exactly as entered, with no number check.
     */
    @BindView(R.id.tvNumPers)
    EditText tvNumPers;

    /**
     * Filled once from the Intent in initData; contractNo is reused later as the request value
     * when submitting.
     */
    private String contractNo, address, logo, projectName;
    private User user = null;
    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkin_success);
        // Binding has to come before initData, which writes straight into the bound views; the
        // Unbinder is kept so onDestroy can release it.
        unbinder = ButterKnife.bind(this);
        initViews();
        initData();
    }

    private void initData() {
        setNavigationTitle(R.string.settled_success_tip);

        contractNo = getIntent().getStringExtra("contractNo");
        address = getIntent().getStringExtra("address");
        logo = getIntent().getStringExtra("logo");
        projectName = getIntent().getStringExtra("projectName");

        tvNum.setText(contractNo);
        tvPejct.setText(projectName);
        tvAddress.setText(address);
        ImageLoad.loadImageCircle(mContext, ivHeader, logo, R.mipmap.user_avatar);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }


    private void initViews() {
        user = Config.getInstance(this).getUser();
    }

    @OnClick(R.id.btSure)
    public void actionClick() {
        //提交登记人数
        String no = tvNumPers.getText().toString();
        // An empty field only shows the hint toast and no request is made.
        if (StringUtils.isEmpty(no)) {
            ToastUtils.showLongTost(this, R.string.settled_hit2);
        } else {
            submitData(contractNo, no);
        }
    }

    private void submitData(String contactNo, String num) {
        Hashtable<String, Object> params = new Hashtable<>();
        // The server keys are "contactNo" for the contract number and "registration" for the typed
        // count.
        params.put("contactNo", contactNo);
        params.put("registration", num);
        Biz.getSaveCheckinPerson(mContext, new Biz.Listener1() {
            @Override
            public void onSuccess(JSONObject json) {
                showDialog("已登记成功", true);
            }

            @Override
            public void onError(String msg) {

            }

            // This callback's message is shown in a dialog that keeps the screen open, unlike the
            // success path.
            @Override
            public void onErrorForScuess(String msg) {
                showDialog(msg, false);
            }

            @Override
            public void onNetWorkError(String msg) {
                ToastUtils.showShortTost(mContext, msg);
            }
        }, params);
    }

    /**
     * isFinish decides whether pressing OK also finishes the activity; only the success callback
     * passes true.
     */
    private void showDialog(String msg, final boolean isFinish) {
        new CommonDialog(mContext)
                .setMessage(msg).setPositiveButton(getString(R.string.btn_ok_tip), new CommonDialog.OnCommonListener() {
            @Override
            public void onAction(DialogInterface mDialog) {
                if (isFinish) {
                    finish();
                }
            }
        }).show();
    }
}
