/*
 * Collects a new six-digit payment password twice through a grid input and, once both entries
 * match and the button is pressed, sends it to the server together with a verification value taken
 * from the launching intent. The `step` field drives the flow: 0 while the first entry is typed, 1
 * while the confirmation is typed. When the grid is full, onMaxLength posts a delayed message, and
 * the handler runs processPwd, which either stores the entry and advances or compares the two
 * entries. The button runs excuAction, which builds the request for modifyPayPswd. Success, or
 * backing out from step 0, posts a UserPasswordEvent and finishes.
 */
package com.seldator.station.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amberwhitesky.pwd.GridPasswordView;
import com.seldator.station.R;
import com.seldator.station.eventbus.UserPasswordEvent;
import com.seldator.station.network.Biz;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.view.CommonDialog;

import java.util.Hashtable;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 设置支付密码
 */
public class SetPayPasswordActivity extends GActivity {
    private Button btnAction;
    /**
     * 支付密码
     */
    private GridPasswordView gpvPassword;
    /**
     * 文字提示
     */
    private TextView tvHint;
    /**
     * Message code that mHandler maps to processPwd; only onMaxLength sends it.
     */
    private final int PWD_READY = 0x1110;
    /**
     * 要执行的操作类型
     */
    private int type = 0;
    /**
     * Read from the "value" extra and sent unchanged, under a key chosen by type: "password" for
     * 0, "payPassword" for 1, "captcha" for 2.
     */
    private String verifyValue;
    /**
     * Holds the first entry while the confirmation is typed. It is only overwritten by the next
     * first entry, never cleared.
     */
    private String pwd = null;
    private String old = null;
    /**
     * 0 means the first entry, 1 means confirmation. resetSetPwd, paySetPwdFinish and the mismatch
     * dialog put it back to 0; only processPwd raises it.
     */
    private int step = 0;
    /**
     * Created with the no-argument constructor on the thread building the activity, so processPwd
     * and the delayed focus runnable run on that thread's looper.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paypassword);
        initView();
        initEvents();
        initAction();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }


    private void initAction() {
        setNavigationTitle(R.string.set_paypassword_title);
        type = getIntent().getIntExtra("status", 0);
        verifyValue = getIntent().getStringExtra("value");
        // Focus is requested 500 ms after setup, not immediately. resetSetPwd then puts the screen
        // in its first-entry state: step 0, hint text set, button hidden.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gpvPassword.forceInputViewGetFocus();
            }
        }, 500);
        resetSetPwd();
    }


    private void initEvents() {


        gpvPassword.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

            public void onChanged(String psw) {
            }

            @Override
            public void onMaxLength(String psw) {
                // The grid's contents are processed 100 ms later through the handler, not inside
                // the listener itself.
                mHandler.sendEmptyMessageDelayed(PWD_READY, 100);
            }
        });

        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click re-reads the grid, so the value submitted is what is currently shown.
                // Example: step 1 with "123456" shown submits it; step 0 asks for the first
                // password; step 1 with fewer than six digits asks for the confirmation.
                if (step == 1 && gpvPassword.getPassWord().length() == 6) {
                    excuAction(gpvPassword.getPassWord());
                } else if (step == 0) {
                    ToastUtils.showShortTost(mContext, "请输入6位密码");
                } else {
                    ToastUtils.showShortTost(mContext, "请输入6位确认密码");
                }
            }
        });

    }


    private void initView() {
        gpvPassword = (GridPasswordView) findViewById(R.id.gpvPassword);
        btnAction = (Button) findViewById(R.id.btnAction);
        tvHint = (TextView) findViewById(R.id.tvHint);
    }


    private void updateHitStatus() {
        switch (type) {
            case 0:
                tvHint.setText(R.string.set_paypassword_title);
                setNavigationTitle(R.string.set_paypassword);
                break;
            case 1:
                tvHint.setText(R.string.set_paypassword_title);
                setNavigationTitle(R.string.set_paypassword);
                break;
            case 2:
                tvHint.setText(R.string.set_paypassword_title);
                setNavigationTitle(R.string.set_paypassword);
                break;
        }
    }

    /**
     * On step 0 the entry is stored in pwd, step becomes 1 and sureSetPwd clears the grid for
     * confirmation. On step 1, equal six-character entries enable the button. Otherwise the screen
     * resets to step 0 and a dialog is shown whose OK clears the grid again. Example: "123456"
     * then "123465" fails the comparison and returns to the first entry. The three type branches
     * run identical code.
     */
    protected void processPwd() {
        String psw = gpvPassword.getPassWord();
        if (type == 0) {
            if (step == 0) {
                pwd = psw;
                step++;
                sureSetPwd();
                //下一步
            } else {
                //比较
                if (psw.equals(pwd) && psw.length() == 6) {
                    btnAction.setEnabled(psw.length() == 6);
                } else {
                    //重新设置
                    resetSetPwd();
                    new CommonDialog(mContext).setMessage(getString(R.string.err_pswd_tip)).setPositiveButton(getString(R.string.btn_ok_tip2), new CommonDialog.OnCommonListener() {
                        @Override
                        public void onAction(DialogInterface dialog) {
                            gpvPassword.clearPassword();
                            step = 0;
                            tvHint.setText(R.string.set_paypassword);
                        }
                    }).show();
                }
            }
        } else if (type == 1) {
            if (step == 0) {
                pwd = psw;
                step++;
                sureSetPwd();
                //下一步
            } else {
                //比较
                if (psw.equals(pwd) && psw.length() == 6) {
                    btnAction.setEnabled(psw.length() == 6);
                } else {
                    //重新设置
                    resetSetPwd();
                    new CommonDialog(mContext).setMessage(getString(R.string.err_pswd_tip)).setPositiveButton(getString(R.string.btn_ok_tip2), new CommonDialog.OnCommonListener() {
                        @Override
                        public void onAction(DialogInterface dialog) {
                            gpvPassword.clearPassword();
                            step = 0;
                            tvHint.setText(R.string.set_paypassword);
                        }
                    }).show();
                }
            }
        } else if (type == 2) {
            if (step == 0) {
                pwd = psw;
                step++;
                sureSetPwd();
                //下一步
            } else {
                //比较
                if (psw.equals(pwd) && psw.length() == 6) {
                    btnAction.setEnabled(psw.length() == 6);
                } else {
                    //重新设置
                    resetSetPwd();
                    new CommonDialog(mContext).setMessage(getString(R.string.err_pswd_tip)).setPositiveButton(getString(R.string.btn_ok_tip2), new CommonDialog.OnCommonListener() {
                        @Override
                        public void onAction(DialogInterface dialog) {
                            gpvPassword.clearPassword();
                            step = 0;
                            tvHint.setText(R.string.set_paypassword);
                        }
                    }).show();
                }
            }
        }
    }


    @Override
    protected void onClickNavigationBackAction(View v) {
        paySetPwdFinish();
    }

    /**
     * Only types 0, 1 and 2 are handled; for any other type the key is consumed and nothing
     * happens, because super is not called.
     */
    @Override
    public void onBackPressed() {
        switch (type) {
            case 0:
                paySetPwdFinish();
                break;
            case 1:
                paySetPwdFinish();
                break;
            case 2:
                paySetPwdFinish();
                break;
        }
    }


    /**
     * From the confirmation step this returns to the first entry and keeps the activity open. Only
     * from step 0 does it post the quit event and finish.
     */
    private void paySetPwdFinish() {
        if (step > 0) {
            step = 0;
            tvHint.setText(R.string.set_paypassword);
            setNavigationTitle(R.string.set_paypassword_title);
            gpvPassword.clearPassword();
            btnAction.setVisibility(View.INVISIBLE);
        } else {
            backAction();
        }
    }

    private void resetSetPwd() {
        gpvPassword.clearPassword();
        step = 0;
        tvHint.setText(R.string.set_paypassword);
        btnAction.setVisibility(View.INVISIBLE);
    }


    /**
     * Switches hint, title and button to the confirmation state. It does not change step; callers
     * increment it first.
     */
    private void sureSetPwd() {
        gpvPassword.clearPassword();
        tvHint.setText(R.string.set_cpaypassword);
        setNavigationTitle(R.string.set_cpaypassword_title);
        btnAction.setVisibility(View.VISIBLE);
    }

    private void excuAction(String pwd) {
        // Rejects empty input or input shorter than six characters before any request is built.
        if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
            ToastUtils.showShortTost(mContext, "请输入有效6位密码");
        } else {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            if (type == 0) {
                params.put("newPayPassword", pwd);
                params.put("password", verifyValue);
            } else if (type == 1) {
                params.put("newPayPassword", pwd);
                params.put("payPassword", verifyValue);
            } else if (type == 2) {
                params.put("newPayPassword", pwd);
                params.put("captcha", verifyValue);
            }
            // params stays empty only when type is outside 0 to 2, so no request is sent in that
            // case.
            if (params.size() > 0) {
                // 修改支付密码
                modifyPayPswd(params);

            } else {
                ToastUtils.showShortTost(mContext, R.string.set_pwd_error_tip);
            }
        }
    }

    /**
     * Errors are only toasted, and the screen stays on confirmation, so pressing the button again
     * resends the same request.
     */
    private void modifyPayPswd(Hashtable<String, Object> params) {
        Biz.getModifyPayPswd(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                setPswdSuccess();
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showShortTost(mContext, msg);
            }

            @Override
            public void onNetWorkError(String msg) {
                ToastUtils.showShortTost(mContext, msg);
            }
        }, params);
    }

    /**
     * Type 1 gets its own success text. The event posted is the same as in backAction, with
     * isQuitForSetPayPswd true, so this flag alone does not tell receivers whether the change
     * succeeded or was cancelled.
     */
    private void setPswdSuccess() {
        if (type == 1) {
            ToastUtils.showShortTost(mContext, R.string.pay_pswd_set_success1);
        } else {
            ToastUtils.showShortTost(mContext, R.string.pay_pswd_set_success);
        }
        UserPasswordEvent obj = new UserPasswordEvent();
        obj.isQuitForSetPayPswd = true;// 返回
        EventBus.getDefault().post(obj);
        finish();
    }

    private void backAction() {
        UserPasswordEvent obj = new UserPasswordEvent();
        obj.isQuitForSetPayPswd = true;// 返回
        EventBus.getDefault().post(obj);
        finish();
    }
}
