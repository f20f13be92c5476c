/*
 * Asks for the current six-digit payment password before it can be changed. When the grid input
 * reaches its maximum length, a delayed message to mHandler runs processPwd, which sends the
 * password for verification. On success the set-password screen opens with that password; on
 * failure the input is cleared and a dialog or toast is shown. A UserPasswordEvent with
 * isQuitForSetPayPswd set closes this screen, and the EventBus registration lasts from onCreate to
 * onDestroy.
 */
package com.seldator.station.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.amberwhitesky.pwd.GridPasswordView;
import com.seldator.station.R;
import com.seldator.station.eventbus.UserPasswordEvent;
import com.seldator.station.network.Biz;
import com.seldator.station.util.ActivityStartUtils;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.view.CommonDialog;

import java.util.Hashtable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 修改支付密码
 */
public class ModifyPayPswdActivity extends GActivity {
    /**
     * Message code telling mHandler that the grid is full and ready to check.
     */
    private final int PWD_READY = 0x1110;
    private int type = 1;
    private String pwd = null;
    private String old = null;
    private int inputTime = 0;

    private GridPasswordView gpvPassword;
    private Button btnAction;
    private TextView tvHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pay_pswd);
        EventBus.getDefault().register(this);
        // initView must run first, because initEvents and initAction use gpvPassword.
        initView();
        initEvents();
        initAction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initAction() {
        setNavigationTitle(R.string.pls_input_old_tip);
        // Focus is forced after 500 ms, posted through mHandler so it runs on the main thread
        // after onCreate returns.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gpvPassword.forceInputViewGetFocus();
            }
        }, 500);
    }

    private void initEvents() {
        gpvPassword.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onChanged(String psw) {
            }

            @Override
            public void onMaxLength(String psw) {
                // Posting with a 100 ms delay runs processPwd outside the listener callback, on
                // mHandler's thread.
                mHandler.sendEmptyMessageDelayed(PWD_READY, 100);
            }
        });
    }

    private void initView() {
        gpvPassword = (GridPasswordView) findViewById(R.id.gpvPassword);
        btnAction = (Button) findViewById(R.id.btnAction);
        tvHint = (TextView) findViewById(R.id.tvHint);
    }

    protected void processPwd() {
        String psw = gpvPassword.getPassWord();
        if (type == 1) {
            // Only a six-character password is sent; anything else shows a toast and makes no
            // request.
            if (!TextUtils.isEmpty(psw) && psw.length() == 6) {
                checkPayVeryPswd(psw);
            } else {
                ToastUtils.showShortTost(mContext, R.string.pwd_no_tip);
            }
        }
    }

    /**
     * Clears the grid first so that a return to this screen starts empty, then forwards the
     * verified password to the set-password screen.
     */
    private void toSetPayPwd(String pwd) {
        clearPasswordTxt();
        ActivityStartUtils.startSetPayPwdActivity(mContext, pwd, 1);
    }

    private void clearPasswordTxt() {
        gpvPassword.clearPassword();
    }

    private void payErrorInput(final boolean isTims) {
        String agin = getString(R.string.agn_tip);
        if (isTims) {
            agin = getString(R.string.agn_tip1);
        }
        new CommonDialog(mContext).setMessage(getString(R.string.pay_pwd_error1))
                .setCancelButton(getString(R.string.btn_forget_pwd), new CommonDialog.OnCommonListener() {
                    @Override
                    public void onAction(DialogInterface dialog) {
                        ActivityStartUtils.startFindPayPwdActivity(mContext);
                    }
                }).setPositiveButton(agin, new CommonDialog.OnCommonListener() {
            @Override
            public void onAction(DialogInterface dialog) {
                if (isTims) {
                    finish();
                }
            }
        }).show();
    }

    private void checkPayVeryPswd(final String pswd) {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("payPassword", pswd);
        Biz.getCheckPayVerifyPswd(mContext, new Biz.Listener2() {
            @Override
            public void onErrorForCode(String errorMsg, String code) {
                // Input is cleared on every failure path, so the user retypes all six digits.
                clearPasswordTxt();
                // This one error code gets a dialog offering password recovery, and choosing
                // recovery also closes this screen; other codes show only a toast.
                if ("0010016".equalsIgnoreCase(code)) {
                    new CommonDialog(mContext).setMessage(errorMsg)
                            .setCancelButton(getString(R.string.btn_forget_pwd), new CommonDialog.OnCommonListener() {
                                @Override
                                public void onAction(DialogInterface dialog) {
                                    ActivityStartUtils.startFindPayPwdActivity(mContext);
                                    finish();
                                }
                            }).setPositiveButton(getString(R.string.agn_tip1), new CommonDialog.OnCommonListener() {
                        @Override
                        public void onAction(DialogInterface dialog) {
                        }
                    }).show();
                } else {
                    ToastUtils.showShortTost(mContext, errorMsg);
                }
            }

            @Override
            public void onSuccess(JSONObject json) {
                // Runs only after the server accepts the password, forwarding it on.
                toSetPayPwd(pswd);
            }

            @Override
            public void onError(String msg) {
                clearPasswordTxt();
            }

            @Override
            public void onNetWorkError(String msg) {
                clearPasswordTxt();
                ToastUtils.showShortTost(mContext, msg);
            }
        }, params);
    }


    /**
     * Created with the no-argument Handler constructor during field initialization, so it uses the
     * looper of the thread that builds the activity (the main thread) and exists before onCreate
     * calls initAction.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PWD_READY:
                    processPwd();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEventBusBack(UserPasswordEvent event) {
        // Only events with isQuitForSetPayPswd set close this screen; other events are ignored.
        if (event.isQuitForSetPayPswd) {
            finish();
        }
    }
}
