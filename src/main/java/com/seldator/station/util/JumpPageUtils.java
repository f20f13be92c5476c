/*
 * Routes actions by their numeric type and runs server-checked flows before opening some pages.
 * jumpAction parses item.type and then opens a screen, starts a share, or returns device or user
 * JSON for types 101 and 102; every other path returns JSON wrapping the item. The repair entry
 * calls checkRepariPrimV2, which asks the server through Biz and chooses a screen or dialog by the
 * returned state. Address selection fetches the user's address and opens either the address list
 * or the map picker.
 */
package com.seldator.station.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seldator.station.Config;
import com.seldator.station.R;
import com.seldator.station.model.FullAddress;
import com.seldator.station.model.RecmdModel;
import com.seldator.station.network.Biz;
import com.seldator.station.view.CommonDialog;
import com.seldator.station.view.NormalDialog;

import java.util.Hashtable;

import org.json.JSONObject;

public class JumpPageUtils {

    public static void jumpOnlineRepairAction(Context context) {
        RecmdModel item = new RecmdModel();
        // Type "1" sends the request through the repair permission check in jumpAction.
        item.type = String.valueOf(1);
        jumpAction(context,item);
    }

    public static void jumpAddressForSelected(Context context) {
        checkHasAddressDo(context);
    }

    public static Object jumpAction(Context context, RecmdModel item) {

        // A null item returns an empty string instead of a JSON object.
        if(item==null){
            return "";
        }
        // A type that is not numeric makes parseInt throw NumberFormatException, which this method
        // does not catch.
        int type = Integer.parseInt(item.type);
        switch (type) {
            case 1:// 上门维修
                checkRepariPrimV2(context);
                break;
            case 2:// 资讯
                ActivityStartUtils.startInformation(context);
                break;
            case 3:// 跳转web
            case 4:// 跳转H5
            case 5:
                ActivityStartUtils.startWebActivity(context, item);
                break;
            // Types 101 and 102 return their own JSON directly and skip the item wrapper below.
            case 101://获取设备信息
                return AppInfoUtils.getH5DeviceInfoJson(context);
            case 102://获取用户信息
                return Config.getInstance(context).getUserInfoJson();
            case 103://分享
                ShareUtils.showSharePop(context, item);
                break;
            case 104://微信分享
                ShareUtils.shareToWechat(context, item);
                break;
            case 105://朋友圈
                ShareUtils.shareToWechatMoments(context, item);
                break;
            default:
                break;
        }
        // For example type 2 opens the information screen and returns {"code":0,"data":...}, where
        // data holds the item serialized by fastjson as a string.
        return jumpCoverRecomToJson(item);
    }

    private static Object jumpCoverRecomToJson(RecmdModel item) {
        if (item != null) {
            try {
                JSONObject object = new JSONObject();
                object.put("code", 0);
                object.put("data", JSON.toJSONString(item));
                return object;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * On success opens the repair screen; with a non-empty message, an empty id shows a one-button
     * notice using settled_tip1, otherwise a dialog whose confirm text is settled_tip and whose
     * confirm opens check-in for that id. onError shows nothing.
     */
    private static void checkRepariPrim(Context context,String id) {
        Biz.getRepariGrant(context, new Biz.Listener1() {
            @Override
            public void onSuccess(JSONObject json) {
                ActivityStartUtils.startOnLineReapair(context);
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onNetWorkError(String msg) {
                ToastUtils.showShortTost(context, msg);
            }

            @Override
            public void onErrorForScuess(String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    String tip =context.getString(R.string.settled_tip);
                    if(TextUtils.isEmpty(id)){
                        tip =context.getString(R.string.settled_tip1);
                        new CommonDialog(context).setMessage(tip)
                                .setPositiveButton(context.getString(R.string.btn_ok_tip), new CommonDialog.OnCommonListener() {
                                    @Override
                                    public void onAction(DialogInterface dialog) {

                                    }
                                }).show();
                    }else{

                        new NormalDialog(context).setMessage(msg).setShowCancel(true).setShowConfirm(true).setRightText(tip)
                                .setOnNormalDialogListener(new NormalDialog.OnNormalDialogListener() {
                                    @Override
                                    public void onCancel(Dialog dlg) {

                                    }

                                    @Override
                                    public void onConfirm(Dialog dlg) {
                                        if(!TextUtils.isEmpty(id)){
                                            ActivityStartUtils.startCheckInActivity(context,id);
                                        }
                                    }
                                }).show();
                    }
                }
            }
        }, null);
    }
    private static void checkRepariPrimV2(Context context) {
        Biz.getRepariGrantV2(context, new Biz.Listener1() {
            @Override
            public void onSuccess(JSONObject json) {
                // optInt gives 0 when "state" is missing, so such a response opens the repair
                // screen. States: 0 repair, 1 company selection after confirming, 2 check-in for
                // enterpriseId, 3 notice only, 4 employee repair, any other a notice only.
                int state=json.optInt("state");
                String msg=json.optString("message");
                String enterpriseId=json.optString("enterpriseId");
                if (state == 0) {
                    ActivityStartUtils.startOnLineReapair(context);
                } else if (state == 1) {
                    new CommonDialog(context).setMessage(msg)
                            .setCancelButton(context.getString(R.string.cancel), new CommonDialog.OnCommonListener() {
                                @Override
                                public void onAction(DialogInterface dialog) {

                                }
                            })
                            .setPositiveButton(context.getString(R.string.confirm), new CommonDialog.OnCommonListener() {
                                @Override
                                public void onAction(DialogInterface dialog) {
                                    ActivityStartUtils.startCompanySelectActivity(context);
                                }
                            }).show();
                } else if (state == 2) {

                    new CommonDialog(context).setMessage(msg)
                            .setCancelButton(context.getString(R.string.cancel), new CommonDialog.OnCommonListener() {
                                @Override
                                public void onAction(DialogInterface dialog) {

                                }
                            })
                            .setPositiveButton(context.getString(R.string.settled_tip), new CommonDialog.OnCommonListener() {
                                @Override
                                public void onAction(DialogInterface dialog) {
                                    ActivityStartUtils.startCheckInActivity(context,enterpriseId);
                                }
                            }).show();
                }else  if (state == 3) {
                    new CommonDialog(context).setMessage(msg)
                            .setPositiveButton(context.getString(R.string.btn_know_tip), new CommonDialog.OnCommonListener() {
                                @Override
                                public void onAction(DialogInterface dialog) {

                                }
                            }).show();
                }else  if (state == 4) {
                    ActivityStartUtils.startOnLineReapairForEmployee(context);
                } else {
                    new CommonDialog(context).setMessage(msg)
                            .setPositiveButton(context.getString(R.string.btn_know_tip), new CommonDialog.OnCommonListener() {
                                @Override
                                public void onAction(DialogInterface dialog) {

                                }
                            }).show();
                }

            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onNetWorkError(String msg) {
                ToastUtils.showShortTost(context, msg);
            }

            @Override
            public void onErrorForScuess(String msg) {
                    // The server message is shown with only an acknowledgement button.
                    new CommonDialog(context).setMessage(msg)
                            .setPositiveButton(context.getString(R.string.btn_know_tip), new CommonDialog.OnCommonListener() {
                                @Override
                                public void onAction(DialogInterface dialog) {

                                }
                            }).show();
            }
        }, null);
    }

    private static void checkHasAddressDo(Context context){

        // The address request is sent with an empty parameter table.
        Hashtable<String, Object> params =new Hashtable<>();
        Biz.getUserAddress(context, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                Gson gson=new Gson();
                    // 默认地址信息
                    FullAddress refresh = gson.fromJson(json.toString(), new TypeToken<FullAddress>(){}.getType());
                    if (refresh != null) {
                        if (refresh.isHasAddress()) {
                            // 已有地址
                            ActivityStartUtils.startAddressChoiceListActivity(context);
                        } else {
                            // 没有地址
                            ActivityStartUtils.startAddressChoiceMapActivity(context);
                        }
                    }else{
                        ActivityStartUtils.startAddressChoiceListActivity(context);
                    }
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onNetWorkError(String msg) {
                // Network failures only show a toast, and onError shows nothing.
                ToastUtils.showShortTost(context, msg);
            }
        }, params);
    }
}
