/*
 * Shows the stored user's name and round avatar, opens the related settings screens from row
 * clicks, and handles avatar change and logout. initData reads the user from Config in onCreate
 * and again in every onResume, so changes saved elsewhere appear on return. The avatar change runs
 * from a permission request to PhotoGalleryUtils; its onSuccess callback shows the new image URL
 * and sends it to the server with postUpdateUser, and a saved result posts a ChangeUserinfo event.
 * Logout asks for confirmation first and opens the login screen once the server call succeeds.
 */
package com.seldator.station.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.finalteam.toolsfinal.StringUtils;

import com.seldator.station.Config;
import com.seldator.station.R;
import com.seldator.station.eventbus.ChangeUserinfo;
import com.seldator.station.model.User;
import com.seldator.station.network.Biz;
import com.seldator.station.util.ActivityStartUtils;
import com.seldator.station.util.ImageLoad;
import com.seldator.station.util.PhotoGalleryUtils;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.util.UserDataUtils;
import com.seldator.station.view.NormalDialog;

import java.util.Hashtable;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PersonalSettingActivity extends GActivity implements PhotoGalleryUtils.PhotoCallBack {
    @BindView(R.id.tvNick)
    TextView tvNick;
    @BindView(R.id.ivHeader)
    ImageView ivHeader;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    /**
     * Read from Config by initData; postSetAvatar uses its id, so it must be loaded before an
     * avatar upload completes.
     */
    private User user = null;
    Unbinder unbinder;
    /**
     * Set to this in initViews, which onCreate calls before initData, because initData and the
     * click handlers pass it to the image loader and intents.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_setting);
        unbinder = ButterKnife.bind(this);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    private void initData() {
        setNavigationTitle(R.string.personal_tip);
        user = Config.getInstance(PersonalSettingActivity.this).getUser();

        // An empty name leaves tvNick unchanged, so it keeps its previous text rather than being
        // cleared.
        if (!StringUtils.isEmpty(user.getUsername())) {
            tvNick.setText(user.getUsername());
        }

        ImageLoad.loadImageCircle(mContext, ivHeader, user.getAvatar(), R.mipmap.user_avatar);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here means initData runs twice on first start: once from onCreate and once
        // from this first onResume.
        initData();
    }

    private void initViews() {
        mContext = this;
    }

    @OnClick(R.id.liAbout)
    public void onAboutClick() {
        startActivity(new Intent(mContext, AboutActivity.class));
    }

    @OnClick(R.id.llAccountMng)
    public void onAccountClick() {
        startActivity(new Intent(mContext, AccountMngActivity.class));
    }

    @OnClick(R.id.llAgree)
    public void onAgreeClick() {
        ActivityStartUtils.startProtocolAllActivity(mContext);
    }

    @OnClick(R.id.llNick)
    public void onNickClick() {
        startActivity(new Intent(mContext, NickModifyActivity.class));
    }

    @OnClick(R.id.llHead)
    public void onHeadClick() {
        // The gallery opens only when both camera and storage permissions are granted, with
        // cropping and upload turned on. The result comes back through this class's onSuccess or
        // onFail, and denial is ignored.
        requestPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionHandler() {
            @Override
            public void onGranted() {
                new PhotoGalleryUtils(mContext).setCallBack(PersonalSettingActivity.this).setNeedUpload(true).setNeedCrop(true).openGallery();
            }

            @Override
            public void onDenied() {

            }
        });
    }

    @OnClick(R.id.ivQuit)
    public void onLogoutClick() {
        logout();
    }

    private void logout() {
        NormalDialog nDialog = new NormalDialog(mContext);
        // Nothing is sent until the user confirms; the cancel handler does nothing.
        nDialog.setMessage(getString(R.string.realy_logout_tip)).setShowCancel(true).setShowConfirm(true)
                .setOnNormalDialogListener(new NormalDialog.OnNormalDialogListener() {

                    @Override
                    public void onConfirm(Dialog dlg) {
                        logoutApp();
                    }

                    @Override
                    public void onCancel(Dialog dlg) {

                    }

                }).show();
    }

    private void logoutApp() {
        // The logout request carries no parameters. The login screen opens only on success, and a
        // server error is ignored without a message.
        Biz.postLogout(mContext, new Biz.Listener() {

            @Override
            public void onSuccess(JSONObject json) {
                ActivityStartUtils.startLoginActivity(mContext);
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onNetWorkError(String msg) {
                ToastUtils.showShortTost(mContext, msg);
            }
        }, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccess(String url) {
        // The new picture is shown at once, before the server has accepted the change in
        // postSetAvatar.
        ImageLoad.loadImageCircle(mContext, ivHeader, url, R.mipmap.user_avatar);
        postSetAvatar(url);
    }

    @Override
    public void onFail() {

    }

    private void postSetAvatar(String url) {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("avatar", url);
        // principal carries the current user's id alongside the new avatar URL.
        params.put("principal",user.getId());
        Biz.postUpdateUser(mContext, new Biz.Listener() {

            @Override
            public void onSuccess(JSONObject json) {
                // 保存用户信息到本地
                if (UserDataUtils.saveJustUser(mContext, json)) {
                    EventBus.getDefault().post(new ChangeUserinfo());
                    ToastUtils.showShortTost(mContext, "修改头像成功");
                } else {
                    ToastUtils.showShortTost(mContext, "修改头像失败");
                }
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
}
