/*
 * Shares a card to WeChat chats or Moments, or copies its link. A RecmdModel is first mapped to a
 * ShareType. showSharePop offers the three targets in a dialog. Both WeChat paths build the same
 * ACTION_SEND text intent and differ only in how it is aimed at WeChat; they then start it and
 * turn a missing target into a toast.
 */
package com.seldator.station.util;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.seldator.station.R;
import com.seldator.station.model.RecmdModel;
import com.seldator.station.model.ShareType;

/**
 * 分享：微信好友、朋友圈、复制链接。
 * The share goes through the system share intent addressed to WeChat; without WeChat installed
 * a toast says so.
 */
public class ShareUtils {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String WECHAT_TIMELINE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    public static void showSharePop(Context context, RecmdModel model) {
        showSharePop(context, toShareType(model));
    }

    /**
     * 分享弹窗
     */
    public static void showSharePop(final Context context, final ShareType type) {
        String[] items = new String[]{"微信好友", "朋友圈", "复制链接"};
        new AlertDialog.Builder(context)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // which is the row index, so this switch must follow the order of items.
                        switch (which) {
                            case 0:
                                shareToWechat(context, type);
                                break;
                            case 1:
                                shareToWechatMoments(context, type);
                                break;
                            case 2:
                                copyLink(context, type);
                                break;
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public static void shareToWechat(Context context, RecmdModel model) {
        shareToWechat(context, toShareType(model));
    }

    /**
     * 微信好友
     */
    public static void shareToWechat(Context context, ShareType type) {
        Intent intent = buildIntent(type);
        // setPackage limits resolution to WeChat's activities that accept text/plain; with WeChat
        // absent nothing matches and startActivity throws.
        intent.setPackage(WECHAT_PACKAGE);
        startShare(context, intent);
    }

    /**
     * 朋友圈
     */
    public static void shareToWechatMoments(Context context, RecmdModel model) {
        shareToWechatMoments(context, toShareType(model));
    }

    private static void shareToWechatMoments(Context context, ShareType type) {
        Intent intent = buildIntent(type);
        // An explicit component names the Moments activity itself, instead of letting the system
        // resolve within the package.
        intent.setComponent(new ComponentName(WECHAT_PACKAGE, WECHAT_TIMELINE_UI));
        startShare(context, intent);
    }

    private static void copyLink(Context context, ShareType type) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // A blank link counts as a failure, so nothing is put on the clipboard.
        if (cm == null || StringUtils.isEmpty(type.getLinkUrl())) {
            ToastUtils.showShortTost(context, R.string.copy_share_fail);
            return;
        }
        // The title becomes the clip label; only the link is copied.
        cm.setPrimaryClip(ClipData.newPlainText(type.getTitle(), type.getLinkUrl()));
        ToastUtils.showShortTost(context, "链接已复制");
    }

    /**
     * Title, text and link go into one plain-text message, the way a share card reads.
     */
    private static Intent buildIntent(ShareType type) {
        // Blank parts are skipped and newlines go only between present parts: title "A", blank
        // content and link "u" give "A\nu".
        StringBuilder text = new StringBuilder();
        if (!StringUtils.isEmpty(type.getTitle())) {
            text.append(type.getTitle());
        }
        if (!StringUtils.isEmpty(type.getContent())) {
            if (text.length() > 0) {
                text.append("\n");
            }
            text.append(type.getContent());
        }
        if (!StringUtils.isEmpty(type.getLinkUrl())) {
            if (text.length() > 0) {
                text.append("\n");
            }
            text.append(type.getLinkUrl());
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The subject is the raw title, even when it is blank or null.
        intent.putExtra(Intent.EXTRA_SUBJECT, type.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        // Needed because context may be an application context, which cannot start an activity
        // without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private static void startShare(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShortTost(context, "未安装微信");
        }
    }

    /**
     * H5 items carry their card in the RecmdModel: main title, subtitle, page and image.
     */
    private static ShareType toShareType(RecmdModel model) {
        ShareType type = new ShareType();
        // A blank mainTitle falls back to showName; imageUrl is stored but buildIntent never sends
        // it.
        type.setTitle(StringUtils.isEmpty(model.mainTitle) ? model.showName : model.mainTitle);
        type.setContent(model.subTitle);
        type.setLinkUrl(model.webUrl);
        type.setImgUrl(model.imageUrl);
        return type;
    }
}
