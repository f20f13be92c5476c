/*
 * Supports door opening with employee keys. It finds a key by device id, opens a door over
 * Bluetooth through BrateTixOpen2Interface, reports each attempt to the server and turns result
 * codes into toast text. openKeyOfBlue drives the path: the synchronous state returned by open
 * decides whether an in-progress toast appears. The asynchronous callback then posts the open
 * record through addOpenRecord before showing showBulueResult's message. The three message mappers
 * each turn an integer into text and leave it empty for any code they do not list.
 */
package com.seldator.station.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bratetix.api.BrateTixOpen2Interface;
import com.bratetix.api.OpenCallback;
import com.bratetix.bean.BlueKey;
import com.seldator.station.R;
import com.seldator.station.model.KeyInfo;
import com.seldator.station.model.MyKeys;
import com.seldator.station.network.NetworkCardDBoTask;
import com.seldator.station.network.Urls;

import java.util.Hashtable;
import java.util.List;

public class CardDBoUtil {
    /**
     * Codes 1 to 6 map to fixed texts; any other code leaves msg empty, and it is still passed to
     * showShortTost.
     */
    public  static void showAudioResult(Context context,boolean isAuto,int code){
        String msg="";
        switch (code){
            case 1:
                msg+="开门成功";
                break;
            case 2:
                msg+="开门失败";
                break;
            case 3:
                msg+="请移除耳机";
                break;
            case 4:
                msg+="扬声器初始化失败";
                break;
            case 5:
                msg+="钥匙已过期";
                break;
            case 6:
                msg+="已停止";
                break;
        }
        ToastUtils.showShortTost(context,msg);

    }

    /**
     * Returns null when there is no value or the employee key list is null or empty. Note that the
     * emptiness check and the search both run over the employee keys list.
     */
    public static KeyInfo getKeyInfoFromAllKeys(String deviceId,MyKeys mKeyAll){

            // The chain is checked left to right, each part before it is dereferenced, so a
            // missing value or key list returns null instead of throwing.
            if(mKeyAll == null|| mKeyAll.getValue()==null || mKeyAll.getValue().getEmployeeKeysInfo()==null || mKeyAll.getValue().getEmployeeKeysInfo().size()<=0){
                return null;
            }
            List<KeyInfo> data=  mKeyAll.getValue().getEmployeeKeysInfo();

            for (KeyInfo info:data){
                // The "" prefix turns any device id, a null one included (as "null"), into a
                // string for a case-insensitive compare; for example 1024 matches "1024". The
                // first key in list order wins, and a null deviceId matches nothing.
                if((""+info.getDeviceId()).equalsIgnoreCase(deviceId))return info;
            }
            return null;
    }

    /**
     * A null mKeyInfo sends nothing. Hashtable throws NullPointerException on null values, so
     * openMode, OpenResult, the app key and the client id must be non-null; the ids cannot be null
     * because "" + x always yields a string.
     */
    public static void addOpenRecord(final Context context, final KeyInfo mKeyInfo,final String openMode,final String OpenResult){
            //按照api，记录开门记录，发起网络请求，记录开门记录。
            if(mKeyInfo!=null) {
                Hashtable<String, String> params = new Hashtable<String, String>();
                params.put("AppKey", Urls.apikey);
                params.put("EmployeeKeyId", ""+mKeyInfo.getEmployeeKeyId());

                params.put("EmployeeId", "" + mKeyInfo.getEmployeeId());
                params.put("DeviceId", "" + mKeyInfo.getDeviceId());
                params.put("OpenMode", openMode);
                params.put("OpenResult",OpenResult);
                params.put("ClientType", "1");
                params.put("ClientId", AppInfoUtils.getCurrentDeviceId(context));

                // Both outcomes are ignored, so a failed record is neither retried nor shown to
                // the user.
                NetworkCardDBoTask.getInstance().postAddOpenRecord(context, new NetworkCardDBoTask.OnCardDBoListener() {

                    @Override
                    public void onSuccess(String jsonString) {
                        //开门记录成功。忽略。
                        try {
                            TextUtils.isEmpty(jsonString);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        //开门记录失败。忽略。
                    }
                }, params);
            }
    }

    /**
     * open returns a state at once; only state 1 shows the in-progress toast, and the other states
     * are only logged here.
     */
    public static void openKeyOfBlue(final Context context, BlueKey BlueKeyToOpen, final KeyInfo mKeyInfo) {
        // 蓝牙开门，结果回调中记录开门记录并提示
        int state = BrateTixOpen2Interface.open(context, BlueKeyToOpen,
                new OpenCallback() {
                    @Override
                    public void onResult(int resultCode) {
                        Log.e("Main", "openResultCode=" + resultCode);
                        // Posts the record with open mode "1" and the raw result code as text,
                        // before the toast, for every callback code.
                        CardDBoUtil.addOpenRecord(context, mKeyInfo, "1", ""+resultCode);
                        showBulueResult(context,resultCode);
                    }
                });

        Log.e("Main", "OpenState = " + state);
        if (state == 1) {
            Toast.makeText(context, "正在开门", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Codes 3 and 5 give the same text; code 2 and any unlisted code give an empty string, which
     * is still passed to showShortTost.
     */
    public static void showBulueResult(Context context,int resultCode){
        String  result= "";
        switch (resultCode) {
            case 1:
                result += "开门成功";
                break;
            case 3:
                result += "开门失败";
                break;
            case 4:
                result += "密码错误";
                break;
            case 5:
                result += "开门失败";
                break;

        }
        ToastUtils.showShortTost(context,result);
    }
    /**
     * Codes 4 to 9 come from string resources and need a non-null context; the others are
     * literals, and any unlisted code returns an empty string.
     */
    public static String getStateMsg(Context context,int state){
        String msg="";
        switch (state) {

            case 1:
                msg = "正确,开始开门";
                break;
            case 2:
                msg = "操作太频繁，请稍后再试";
                break;
            case 3:
                msg = "Context 为空";
                break;

            case 4:
                msg = context.getString(R.string.door_no_device_tip);
                break;
            case 5:
                msg = context.getString(R.string.nokey);
                break;
            case 6:
                msg = context.getString(R.string.openl1);
                break;
            case 7:
                msg = context.getString(R.string.openl2);
                break;
            case 8:
                msg = context.getString(R.string.openl3);
                break;
            case 9:
                msg = context.getString(R.string.openl4);
                break;
            case 10:
                msg = "开门失败";
                break;

        }
        return msg;
    }
}
