/*
 * Issues a temporary visitor key. The user picks one of their employee keys and a visit reason,
 * then sends the key's link by SMS or WeChat. onCreate loads keys and reasons in the background.
 * The first key is chosen automatically, and every key change clears the chosen reason, so the two
 * must be picked in that order. Tapping the key or reason row opens a single-choice dialog,
 * fetching the list first if it is not loaded. Network callbacks are moved onto the UI thread with
 * runOnUiThread before they change state or views. Both share icons need a key and a reason before
 * they request the key.
 */
package com.seldator.station.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.seldator.station.Config;
import com.seldator.station.R;
import com.seldator.station.model.KeyInfo;
import com.seldator.station.model.KeyReason;
import com.seldator.station.model.KeyReasonInfo;
import com.seldator.station.model.KeySendType;
import com.seldator.station.model.MyKeys;
import com.seldator.station.model.ShareType;
import com.seldator.station.network.NetworkCardDBoTask;
import com.seldator.station.network.Urls;
import com.seldator.station.util.DateUtils;
import com.seldator.station.util.ShareUtils;

import java.util.Hashtable;
import java.util.List;

public class TempKeyActivity extends GActivity {

    /**
     * Set to this activity in initView and used by toasts, adapters and network calls.
     */
    Context context;

    RelativeLayout rlKey;
    TextView tvKey;

    RelativeLayout rlReason;
    TextView tvReason;

    RelativeLayout rlVisitor;
    EditText etVisitor;

    ImageView ivWeChat;
    ImageView ivSMS;


    /**
     * Parsed key response. It is null until a successful parse, and isExistKeys guards every read
     * of its list.
     */
    private MyKeys mKeyAll;
    /**
     * Key used by getTempKeySend. It is null until keys load.
     */
    private KeyInfo mCurentKeyInfo;

    private KeyReasonInfo mReasonData;
    /**
     * Reason used by getTempKeySend. It is reset to null by every setKeyInfo call.
     */
    private KeyReason mCruentReason;

    private String mDeviceId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_carddobo_tempkey);

        // initView must run before initData, because the requests started there pass context,
        // which initView assigns.
        initView();

        initData();
    }

    private void initView(){

        context = this;

        setNavigationTitle(R.string.temp_key_tip, R.string.key_record);


        rlKey = (RelativeLayout) findViewById(R.id.rlKey);
        tvKey = (TextView) findViewById(R.id.tvKey);

        rlReason = (RelativeLayout) findViewById(R.id.rlReason);
        tvReason = (TextView) findViewById(R.id.tvReason);

        rlVisitor = (RelativeLayout) findViewById(R.id.rlVisitor);
        etVisitor = (EditText) findViewById(R.id.etVisitor);

        ivWeChat = (ImageView) findViewById(R.id.ivWeChat);
        ivSMS = (ImageView) findViewById(R.id.ivSMS);

        // With keys already loaded the dialog opens at once. Otherwise keys are fetched with flag
        // true, so the dialog opens after they arrive.
        rlKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isExistKeys()) {
                    showSingleChoiceKeyDialog();
                } else {
                    excuRequest(true);
                }
            }
        });

        rlReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isExistReason()) {
                    showSingleChoiceReasonDialog();
                } else {
                    getTempKeyReason(true);
                }
            }
        });

        // false selects the WeChat share path in getTempKeySend; the SMS icon passes true.
        ivWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reqTempKeyUrl(false);

            }
        });
        ivSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reqTempKeyUrl(true);
            }
        });



    }

    /**
     * flag false loads silently, so no dialog opens on start. A key result still preselects the
     * first key.
     */
    private void initData() {
        excuRequest(false);
        getTempKeyReason(false);
    }



    @Override
    protected void onClickNavigationBtnAction(View v){

        // Only the record button is handled; it opens the visitor key list.
        switch(v.getId()){

            case R.id.tvRecord:

                Intent intent = new Intent(context, CardDuBoVisitorKeys.class);
                startActivity(intent);
                break;


        }

    }

    //选好钥匙和事由后，请求临时钥匙并分享到微信或短信
    private void reqTempKeyUrl(boolean flag){

        // Both a key and a reason must be chosen. Otherwise a toast asks for them and nothing is
        // sent.
        if(mCruentReason != null && mCurentKeyInfo != null){
            getTempKeySend(flag);
        }else{
            Toast.makeText(context, "请选择钥匙和事由!", Toast.LENGTH_SHORT).show();
        }

    }

    //请求获取钥匙信息
    private void excuRequest(final boolean flag){
        // flag true means the key dialog opens once loading succeeds.
        NetworkCardDBoTask.getInstance().getEmployeeKeys(context, new NetworkCardDBoTask.OnCardDBoListener() {
            @Override
            public void onSuccess(final String json) {
                TempKeyActivity.this.runOnUiThread(new Runnable() {
                    public void run() {

                            initDoorKeys(json);

                            if(flag){
                                showSingleChoiceKeyDialog();
                            }
                    }
                });
            }

            @Override
            public void onFail(final String msg) {
                TempKeyActivity.this.runOnUiThread(new Runnable() {
                    public void run() {

                        // Even on failure initDoorKeys runs with null before the failure toast is
                        // shown.
                        initDoorKeys(null);

                        Toast.makeText(context, "获取钥匙数据失败!", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }


    //初始化获取的钥匙信息
    private void initDoorKeys(String json) {

        try {

            // If parsing throws, the assignment is skipped and mKeyAll keeps its earlier value.
            mKeyAll = JSON.parseObject(json, MyKeys.class);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Selects the first key, which also clears any chosen reason through setKeyInfo.
        if (isExistKeys()) {
            KeyInfo temp = mKeyAll.getValue().getEmployeeKeysInfo().get(0);

            setKeyInfo(temp);

        }

    }


    private boolean isExistKeys() {
        // Checks each level of the chain for null and the list for at least one entry, so the
        // get(0) and dialog reads after it cannot fail on a missing level.
        return (mKeyAll != null && mKeyAll.getValue() != null && mKeyAll.getValue().getEmployeeKeysInfo() != null && mKeyAll.getValue().getEmployeeKeysInfo().size() > 0);
    }


    private boolean isExistReason(){
        return (mReasonData != null &&  mReasonData.getValue() != null && mReasonData.getValue() != null && mReasonData.getValue().size()> 0);
    }


    public void onClick(View view) {

        view.getId();

        super.onClick(view);
    }



    /**
     * A null key leaves tvKey's text unchanged but still stores null. The reason is cleared on
     * every call.
     */
    private void setKeyInfo(KeyInfo keyinfo) {
        this.mCurentKeyInfo = keyinfo;

        if (keyinfo != null) {
            tvKey.setText("" + keyinfo.getName());
        }

        setKeyReason(null);
    }





    private void setKeyReason(KeyReason keyinfo) {
        this.mCruentReason = keyinfo;

        if (keyinfo != null) {
            // Shows the reason name and its valid time converted by DateUtils.coverHour, separated
            // by a space.
            tvReason.setText(keyinfo.getName() + " " + DateUtils.coverHour(keyinfo.getValidTime()));
        }else{
            tvReason.setText("");
        }





    }


    //加载钥匙弹出列表
    private void showSingleChoiceKeyDialog() {
        // Guards a tap that reaches here with no keys loaded, such as after a failed fetch with
        // flag true.
        if(!isExistKeys()){
            Toast.makeText(context, "获取钥匙数据失败!", Toast.LENGTH_SHORT).show();
            return;
        }



        //创建一个单选按钮的对话框
        ChoiceItemKeyApdaper cAdapter = new ChoiceItemKeyApdaper(context, mKeyAll.getValue().getEmployeeKeysInfo());

        // Item 0 is shown checked whatever key is current. Tapping item i selects the key at the
        // same index, because the adapter wraps that same list.
        new AlertDialog.Builder(this)

                .setSingleChoiceItems(cAdapter, 0,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                KeyInfo info = mKeyAll.getValue().getEmployeeKeysInfo().get(i);
                                setKeyInfo(info);
                                dialogInterface.dismiss();
                            }
                        }
                ).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Toast.makeText(context, "" + i, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        }).setCancelable(true)
                .show();
    }



    //钥匙列表适配器
    private  class ChoiceItemKeyApdaper extends BaseAdapter {

        List<KeyInfo> data;
        Context context;
        LayoutInflater inflater;


        public ChoiceItemKeyApdaper(Context cxt, List<KeyInfo> keyInfos) {
            this.data = keyInfos;
            context = cxt;

            inflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public KeyInfo getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }


        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            KeyInfo item = data.get(i);

            // A new row view is inflated for each call; the passed-in view is not reused.
            view = inflater.inflate(R.layout.activity_carddobo_tempkey_choise_1, null);

            TextView tvTile = (TextView) view.findViewById(R.id.tvTile);

            tvTile.setText("" + item.getName());

            return view;
        }

    }



    /**
     * Mirrors the key dialog for reasons. Tapping item i stores the reason at index i and closes
     * the dialog.
     */
    private void showSingleChoiceReasonDialog() {

        if(!isExistReason()){
            Toast.makeText(context, "获取事由数据失败!", Toast.LENGTH_SHORT).show();
            return;
        }

        //创建一个单选按钮的对话框

        ChoiceItemReasonApdaper cAdapter = new ChoiceItemReasonApdaper(context, mReasonData.getValue());

        new AlertDialog.Builder(this)
                .setSingleChoiceItems(cAdapter, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        KeyReason info = mReasonData.getValue().get(i);

                        setKeyReason(info);
                        dialogInterface.dismiss();
                    }
                }).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Toast.makeText(context, "" + i, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        }).setCancelable(true).show();
    }



    /**
     * Row adapter over the reasons. Each row shows the name and the valid time formatted by
     * DateUtils.coverHour.
     */
    private  class ChoiceItemReasonApdaper extends BaseAdapter {

        List<KeyReason> data;
        Context context;
        LayoutInflater inflater;

        public ChoiceItemReasonApdaper(Context cxt, List<KeyReason> keyReasons) {
            this.data = keyReasons;
            context = cxt;
            inflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public KeyReason getItem(int i) {


            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            KeyReason item = data.get(i);


            view = inflater.inflate(R.layout.activity_carddobo_tempkey_choise_2, null);

            TextView tvTile = (TextView) view.findViewById(R.id.tvTile);
            TextView tvTime = (TextView) view.findViewById(R.id.tvTime);

            tvTile.setText(item.getName());
            tvTime.setText(DateUtils.coverHour(item.getValidTime()));

            return view;
        }


    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }






    //获取临时钥匙事由
    private void getTempKeyReason(final Boolean flag) {
        // An empty response leaves mReasonData as it was and opens no dialog. Parse errors are
        // printed and swallowed.
        NetworkCardDBoTask.getInstance().getTempKeyReason(mContext, new NetworkCardDBoTask.OnCardDBoListener() {
            @Override
            public void onSuccess(final String json) {
                TempKeyActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        try {

                            if(!TextUtils.isEmpty(json)){
                                mReasonData = JSON.parseObject(json, KeyReasonInfo.class);

                                if(flag){
                                    showSingleChoiceReasonDialog();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                TempKeyActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        // On failure only a toast is shown, and any earlier reason data is kept.
                        Toast.makeText(context, "获取来访原因失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        },null);
    }




    //获取发送的key
    private void getTempKeySend(final boolean isSms) {
        // Callers must already have checked mCurentKeyInfo and mCruentReason for null, as
        // reqTempKeyUrl does; both are dereferenced below.
        Hashtable<String, String> params = new Hashtable<String, String>();

        params.put("AppKey", Urls.apikey);


        params.put("StartTime", "0");
        // The sender's phone comes from Config, and Name is the visitor field as typed, possibly
        // empty.
        params.put("Mobile", Config.getInstance(context).getUserPhone());

        params.put("LimitCount", "0");

        params.put("EmployeeKeyId", "" + mCurentKeyInfo.getEmployeeKeyId());

        params.put("ReasonId", "" +  mCruentReason.getId());

        params.put("Name", etVisitor.getText().toString());



        NetworkCardDBoTask.getInstance().getTempKeySend(mContext, new NetworkCardDBoTask.OnCardDBoListener() {
            @Override
            public void onSuccess(final String jsonString) {
                TempKeyActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        // An empty response body ends here with no message to the user.
                        if(!TextUtils.isEmpty( jsonString)){
                            KeySendType parsed = null;
                            try {
                                parsed = JSON.parseObject(jsonString, KeySendType.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            final KeySendType temp = parsed;

                            // A key is only sent when the response has a value with a non-empty
                            // temp key URL. Anything else shows the failure toast.
                            if(temp== null || temp.getValue() == null || TextUtils.isEmpty(temp.getValue().getTempKeyUrl())){
                                Toast.makeText(context, "获取临时钥匙失败!", Toast.LENGTH_SHORT).show();
                                return;
                            }




                            // SMS sends getKeyMsg(true) as the message body. WeChat sends
                            // getKeyMsg(false) together with the URL as a link.
                            if(isSms){

                                sendSMS(temp.getKeyMsg(true, context));

                            }else{
                                TempKeyActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendShare(temp.getKeyMsg(false, context), temp.getValue().getTempKeyUrl());
                                    }
                                });



                            }

                        }
                    }
                });
            }


            @Override
            public void onFail(String msg) {

                TempKeyActivity.this.runOnUiThread(new Runnable() {
                    public void run() {

                        Toast.makeText(context, "获取临时钥匙失败!", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        },params);
    }





    /**
     * The smsto URI has no recipient, so the user picks one in the messaging app. The text travels
     * in the sms_body extra.
     */
    private void sendSMS(String body) {

        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", body);
        startActivity(intent);
    }


    //微信分享
    private void sendShare(String body, String url) {

        // Builds the share card from a fixed title and icon, the message text and the temp key
        // link, then passes it to ShareUtils.shareToWechat.
        ShareType type = new ShareType();

        type.setTitle("【示例办公】临时钥匙");
        type.setContent(body);
        type.setLinkUrl(url);
        type.setImgUrl("http://mobile.srv.example/static/img/icon.png");
        ShareUtils.shareToWechat(mContext, type);



    }

}
