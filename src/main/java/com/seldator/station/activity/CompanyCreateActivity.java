/*
 * Lets the user fill in a company form and create the company. A logo is picked through
 * PhotoGalleryUtils after camera and storage permission is granted, and the uploaded URL comes
 * back through onSuccess into logoUrl. Submitting checks the short name and then logoUrl, after
 * which checkAplStatus asks the server for the application status and either creates the company
 * directly, asks for confirmation first, or only shows a notice. A successful create posts
 * CompanyCreateEvent(true) on the default EventBus, opens the company info screen and finishes
 * this one.
 */
package com.seldator.station.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.seldator.station.R;
import com.seldator.station.eventbus.CompanyCreateEvent;
import com.seldator.station.network.Biz;
import com.seldator.station.util.ActivityStartUtils;
import com.seldator.station.util.ImageLoad;
import com.seldator.station.util.PhotoGalleryUtils;
import com.seldator.station.util.StringUtils;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.util.ViewBgUtils;
import com.seldator.station.view.CommonDialog;

import java.util.Hashtable;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class CompanyCreateActivity extends GActivity implements PhotoGalleryUtils.PhotoCallBack {

    Unbinder unbinder;
    @BindView(R.id.svCreate)
    ScrollView svCreate;
    @BindView(R.id.ivLogo)
    ImageView ivLogo;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etAllName)
    EditText etAllName;
    @BindView(R.id.etMsg)
    EditText etMsg;
    @BindView(R.id.tvMsgNum)
    TextView tvMsgNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_create);
        unbinder = ButterKnife.bind(this);
        setNavigationTitle("创建企业", "");
        // The watcher only updates the "n/500" counter; it does not trim the text.
        etMsg.addTextChangedListener(new TextChange());
        new ViewBgUtils().setBg(etMsg, "#f6f6f6", "#ededed", 1, 4);
        svCreate.smoothScrollTo(0, 20);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }


    @OnClick(R.id.ivLogo)
    public void onLogoClick() {
        // Both permissions are requested together; the gallery opens only in onGranted, and a
        // denial just shows a toast.
        requestPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionHandler() {
            @Override
            public void onGranted() {
                PhotoGalleryUtils photoGalleryUtils = new PhotoGalleryUtils(mContext);
                // With upload enabled, this activity, as the PhotoCallBack, receives the resulting
                // URL in onSuccess, where logoUrl is set.
                photoGalleryUtils.setCallBack(CompanyCreateActivity.this).setNeedUpload(true).setNeedCrop(true).openGallery();
            }

            @Override
            public void onDenied() {
                ToastUtils.showLongTost(mContext, "请设置打开相机与读取相册权限");
            }
        });
    }

    @OnClick(R.id.tvCommit)
    public void onSendClick() {
        String shortName = etName.getText().toString();
        String fullName = etAllName.getText().toString();
        String profile = etMsg.getText().toString();
        // The short name is checked before the logo, so a form missing both reports only the name;
        // the full name and the profile are optional.
        if (StringUtils.isEmpty(shortName)) {
            ToastUtils.showLongTost(mContext, "请输入企业简称");
            return;
        }
        // logoUrl is assigned only in onSuccess, so this check depends on a finished upload rather
        // than a chosen image.
        if (StringUtils.isEmpty(logoUrl)) {
            ToastUtils.showLongTost(mContext, "请上传企业LOGO");
            return;
        }
        checkAplStatus(shortName, fullName, logoUrl, profile);
    }


    /**
     * Shared between the upload callback and the submit handler.
     */
    String logoUrl;

    @Override
    public void onSuccess(String url) {
        logoUrl = url;
        ImageLoad.loadImageCircle(mContext, ivLogo, logoUrl, R.mipmap.user_avatar);
    }

    /**
     * A failed upload leaves logoUrl and the displayed logo as they were.
     */
    @Override
    public void onFail() {
    }

    /**
     * Empty optional fields are left out of params entirely, while shortName and logo are always
     * sent.
     */
    private void createCompany(String shortName, String fullName, String logo, String profile) {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("shortName", shortName);
        if (!StringUtils.isEmpty(fullName)) {
            params.put("fullName", fullName);
        }
        params.put("logo", logo);
        if (!StringUtils.isEmpty(profile)) {
            params.put("profile", profile);
        }
        Biz.getCreateCompany(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                // The event is posted before finish so that subscribers learn of the new company
                // while this screen closes.
                EventBus.getDefault().post(new CompanyCreateEvent(true));
                ActivityStartUtils.startCompanyInfoActivity(mContext);
                finish();
            }

            // A server-side error here produces no message, unlike the same callback in
            // checkAplStatus.
            @Override
            public void onError(String msg) {
            }

            @Override
            public void onNetWorkError(String msg) {
                ToastUtils.showShortTost(mContext, msg);
            }
        }, params);
    }

    class TextChange implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads etMsg directly; it is the only view this watcher is attached to, so it matches
            // s.
            int len = etMsg.getText().toString().length();
            tvMsgNum.setText(len + "/500");
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    /**
     * The status request has no parameters. Status 3 creates immediately, 1 asks for confirmation,
     * and 2 shows a notice only. Any other value, including the 0 that optInt returns when the key
     * is absent, does nothing.
     */
    private void checkAplStatus(final String shortName, final String fullName, final String logo, final String profile) {
        Hashtable<String, Object> params = new Hashtable<>();
        Biz.getIsAplCompany(this, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                // The server's msg text becomes the dialog message, passed on as companyName.
                String msg = json.optString("msg");
                int status = json.optInt("applyStatus");
                if (status == 1) {
                    showAplDialog(msg, true, shortName, fullName, logo, profile);
                } else if (status == 2) {
                    showAplDialog(msg, false, shortName, fullName, logo, profile);
                } else if (status == 3) {
                    createCompany(shortName, fullName, logo, profile);
                }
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
     * When isAplDoing is true, the dialog has cancel and confirm buttons, and confirming calls
     * createCompany with the captured values. Otherwise it shows one acknowledge button that
     * creates nothing.
     */
    private void showAplDialog(String companyName, boolean isAplDoing, final String shortName, final String fullName, final String logo, final String profile) {
        if (isAplDoing) {
            new CommonDialog(mContext).setMessage(companyName)
                    .setCancelButton(getString(R.string.cancel), new CommonDialog.OnCommonListener() {
                        @Override
                        public void onAction(DialogInterface dialog) {

                        }
                    })
                    .setPositiveButton(getString(R.string.confirm), new CommonDialog.OnCommonListener() {
                        @Override
                        public void onAction(DialogInterface dialog) {
                            createCompany(shortName, fullName, logo, profile);
                        }
                    }).show();
        } else {
            new CommonDialog(mContext).setMessage(companyName)
                    .setPositiveButton(getString(R.string.btn_know_tip), new CommonDialog.OnCommonListener() {
                        @Override
                        public void onAction(DialogInterface dialog) {
                        }
                    }).show();
        }
    }
}
