/*
 * Screen on which an employee files an online repair order. On start it loads the user's default
 * address and preselects the first service time slot. The user picks room, fault type and goods
 * from server lists, may attach one photo, then submits. Picks from dialogs, and addresses
 * delivered over EventBus, land in member fields; checkFromData validates them and buildFromData
 * turns them into the request table. submitOrder uploads the photo to Qiniu first when a file is
 * present, then posts the order; on success it clears the form, opens the order detail and closes.
 */
package com.seldator.station.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seldator.station.Config;
import com.seldator.station.GApp;
import com.seldator.station.R;
import com.seldator.station.adapter.ChoiceRepairApdaper;
import com.seldator.station.eventbus.AddressEvent;
import com.seldator.station.model.Address;
import com.seldator.station.model.FullAddress;
import com.seldator.station.model.RepairTime;
import com.seldator.station.model.RepairType;
import com.seldator.station.model.User;
import com.seldator.station.network.Biz;
import com.seldator.station.network.NetworkQiniuTask;
import com.seldator.station.util.ActivityStartUtils;
import com.seldator.station.util.ImageLoad;
import com.seldator.station.util.JumpPageUtils;
import com.seldator.station.util.ReguUtils;
import com.seldator.station.util.StringUtils;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.view.ChoiceDialog;
import com.seldator.station.view.MProgress;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

//员工自己提在线报修
public class OnlineRepariForEmployeeActivity extends GActivity implements View.OnTouchListener {

    public static final int SPACE_ADDRESS = 0X8001;
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;
    private final int REQUEST_CODE_CROP = 1002;
    private final int REQUEST_CODE_EDIT = 1003;

    private Context mContext;
    private User user = null;

    /**
     * Set only through updateRepairAddress; must be non-null to submit, and supplies contract
     * number, city, district and detail address to the request.
     */
    private Address mRepairAddress;//住址
    private EditText edPhone, edContact, edContent;
    private TextView tvCount;//字数
    private TextView tvAddress;//地址
    private TextView tvRoom, tvFault, tvGoods, tvTime;
    /**
     * Entries chosen in showSingleChoiceKeyDialog. Fault and goods must both be set before
     * submitting, and the fault's id is the parent id for the goods lookup.
     */
    private RepairType mRepairRoom, mRepairFault, mRepairGoods;
    /**
     * Preselected at startup with the first slot from the server; its value is sent as
     * subscribeDate.
     */
    private RepairTime mRepairTime;
    private LinearLayout llReaprDesc;
    private ImageView ivReaprDesc;
    private SimpleDraweeView ivUpload;
    /**
     * Parent id for the fault-type lookup; buildFromData also sends it as roomId.
     */
    private String parentID = "190";
    /**
     * Local path of the most recently picked photo, empty until one is chosen; submitOrder uploads
     * the file at this path if it exists.
     */
    private String mUplaodPath = "";

    private ScrollView slViewDiv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_repair);
        // Registration is paired with the unregister in onDestroy; without it onAddressEvent would
        // never receive the address chosen on the address screen.
        EventBus.getDefault().register(this);
        initViews();
    }

    /**
     * Read from the launching Intent's "type" extra, defaulting to 0 when the extra is absent.
     */
    private int type = 0;

    private void initViews() {
        mContext = this;
        user = Config.getInstance(this).getUser();
        tvCount = (TextView) findViewById(R.id.tvCount);

        edPhone = (EditText) findViewById(R.id.edPhone);
        edContact = (EditText) findViewById(R.id.edContact);
        edContent = (EditText) findViewById(R.id.edContent);
        // The touch listener lets the description box scroll its own text instead of the page
        // scrolling; see onTouch.
        edContent.setOnTouchListener(this);
        edContent.addTextChangedListener(new EditChangedListener());

        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvRoom = (TextView) findViewById(R.id.tvRoom);
        tvFault = (TextView) findViewById(R.id.tvFault);
        tvGoods = (TextView) findViewById(R.id.tvGoods);
        tvTime = (TextView) findViewById(R.id.tvTime);

        llReaprDesc = (LinearLayout) findViewById(R.id.llReaprDesc);
        ivReaprDesc = (ImageView) findViewById(R.id.ivReaprDesc);

        ivUpload = (SimpleDraweeView) findViewById(R.id.ivUpload);
        slViewDiv = (ScrollView) findViewById(R.id.slViewDiv);

        ivUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopMenu();
            }
        });

        setNavigationTitle(R.string.online_repair_tip, R.string.repair_record_tip);
        findViewById(R.id.rlMeSpace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startChoiceAddress();
            }
        });

        findViewById(R.id.btnAction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });

        findViewById(R.id.llRepairRoom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getRepairList(1, "");
            }
        });
        findViewById(R.id.llRepairFault).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRepairList(2, parentID);
            }
        });
        findViewById(R.id.llRepairGoods).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goods are listed under the chosen fault's id, so until a fault is picked this
                // only shows a toast.
                if (mRepairFault != null)
                    getRepairList(3, mRepairFault.getId());
                else
                    ToastUtils.showShortTost(mContext, getString(R.string.repair_fault));
            }
        });
        findViewById(R.id.llTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRepairTime(false);
            }
        });

        ivReaprDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llReaprDesc.getVisibility() == View.GONE) {
                    llReaprDesc.setVisibility(View.VISIBLE);
                    ivReaprDesc.setImageResource(R.mipmap.icon_arrow_up);
                    // Posting defers the scroll so it runs after the newly visible panel has been
                    // laid out, letting fullScroll reach the panel's real bottom.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            slViewDiv.fullScroll(ScrollView.FOCUS_DOWN);//滚动到底部
                        }
                    });

                } else {
                    ivReaprDesc.setImageResource(R.mipmap.icon_arrow_down);
                    llReaprDesc.setVisibility(View.GONE);
                }
            }
        });

        edPhone.setText(Config.getInstance(mContext).getUserPhone());
        type = getIntent().getIntExtra("type", 0);
        // Startup requests: the default address, then the time slots with flag true, which fills
        // the first slot without opening a dialog.
        getRepairAddress2();
        getRepairTime(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onClickNavigationBtnAction(View v) {
        switch (v.getId()) {
            case R.id.tvRecord:
                Intent intent = new Intent(mContext, RepairOrderDetailListActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void startChoiceAddress() {
        JumpPageUtils.jumpAddressForSelected(mContext);
    }


    private void showPopMenu() {
        String[] items = new String[]{getString(R.string.from_camera), getString(R.string.from_gallary)};
        ChoiceDialog cd = new ChoiceDialog(this, new ChoiceDialog.ChoiceListener() {
            @Override
            public void onChoice(int choice) {
                // The first item calls openGallery, which launches GalleryFinal's camera; any
                // other choice calls openCamera(false), which opens the single-pick gallery.
                if (choice == 0) {
                    openGallery();
                } else {
                    openCamera(false);
                }
            }
            @Override
            public void onChoice(int[] choices) {

            }
        }).setTitle(getString(R.string.add_picture));
        cd.setItems(items).show();
    }

    private void openCamera(final boolean mutiSelect) {
        // Only storage permission is requested here. onDenied is empty, so a refusal just does
        // nothing; a picked image reaches mOnHanlderResultCallback under REQUEST_CODE_GALLERY.
        requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionHandler() {
            @Override
            public void onGranted() {
                if (mutiSelect) {
                    GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, ((GApp) getApplication()).functionConfig, mOnHanlderResultCallback);
                } else
                    GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, ((GApp) getApplication()).functionConfig, mOnHanlderResultCallback);
            }

            @Override
            public void onDenied() {
            }
        });

    }

    private void openGallery() {
        // Camera capture needs both camera and storage permission; the photo reaches
        // mOnHanlderResultCallback under REQUEST_CODE_CAMERA.
        requestPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionHandler() {
            @Override
            public void onGranted() {
                GalleryFinal.openCamera(REQUEST_CODE_CAMERA, ((GApp) getApplication()).functionConfig, mOnHanlderResultCallback);
            }

            @Override
            public void onDenied() {
            }
        });
    }


    /**
     * 获取在线报修类型
     * type 1 房间
     * 2 故障类型
     * 3 物品类型
     */
    private void getRepairList(final int type, final String pid) {
        // Both values go as strings. A room click sends type "1" with parentId "", a fault click
        // sends "2" with parentID, and a goods click sends "3" with the chosen fault's id.
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("type", type + "");
        params.put("parentId", pid + "");
        Biz.getRepairType(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                // A missing or empty "list" gives a no-data toast instead of a dialog; server
                // errors in onError are ignored silently.
                List<RepairType> rets = JSON.parseArray(json.optString("list", ""), RepairType.class);
                if (rets != null && rets.size() > 0)
                    showSingleChoiceKeyDialog(type, rets);
                else
                    ToastUtils.showShortTost(mContext, getString(R.string.no_data));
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
     * flag true silently selects the first slot (used at startup); flag false opens the picker
     * dialog so the user can choose.
     */
    private void getRepairTime(final boolean flag) {
        Hashtable<String, Object> params = new Hashtable<>();
        Biz.getRepairTime(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                List<RepairTime> temp = JSON.parseArray(json.optString("list", ""), RepairTime.class);
                if (temp != null && temp.size() > 0) {
                    // Each slot is repacked into a RepairType so the shared dialog can list it:
                    // name takes the slot's desc and desc takes its value. Case 4 of
                    // setRepairProjectValue swaps them back, so a slot with desc A and value B
                    // returns as desc A, value B.
                    List<RepairType> rets = new ArrayList<RepairType>();
                    for (RepairTime item : temp) {
                        RepairType rtm = new RepairType();
                        rtm.setName(item.getDesc());
                        rtm.setDesc(item.getValue());
                        rets.add(rtm);
                    }
                    if (!flag)
                        showSingleChoiceKeyDialog(4, rets);
                    else
                        setRepairProjectValue(4, rets.get(0));
                } else
                    ToastUtils.showShortTost(mContext, getString(R.string.no_data));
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

    private void getRepairAddress() {
    }

    private void getRepairAddress2() {
        Hashtable<String, Object> params = new Hashtable<>();
        Biz.getUserAddress(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                // The whole response is mapped onto FullAddress with Gson; only the user address
                // list is used.
                Gson gson = new Gson();
                FullAddress refresh = gson.fromJson(json.toString(), new TypeToken<FullAddress>() {
                }.getType());
                if (refresh != null) {
                    if (refresh.getContractAddresses() != null) {
                    }
                    if (refresh.getUserAddresses() != null && refresh.getUserAddresses().size() > 0) {
                        // Picks the first address flagged default, else the first one. For [A,
                        // B(default), C] it picks B; with no default it picks A. An empty or
                        // missing list leaves the current address untouched.
                        Address defAddres = refresh.getUserAddresses().get(0);
                        for (Address address : refresh.getUserAddresses()) {
                            if (address.isDefault()) {
                                defAddres = address;
                                break;
                            }
                        }
                        updateRepairAddress(defAddres);
                    }
                }
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onNetWorkError(String msg) {

            }
        }, params);
    }



    private void submitOrder() {
        // On any validation failure nothing is sent; checkFromData has already shown a toast
        // naming the missing field.
        if (checkFromData()) {
            final MProgress bp = new MProgress(mContext);
            // The progress dialog can't be dismissed by the user, so the order can't be
            // resubmitted while upload and post run; every outcome closes it through
            // OnProgressCallback.
            bp.setCancelable(false);
            bp.setCanceledOnTouchOutside(false);
            File file = new File(mUplaodPath);
            bp.show();
            // With a photo file present, the upload runs first and its URL goes into faultPicture;
            // otherwise the order is posted at once with an empty picture URL.
            if (file.exists()) {
                NetworkQiniuTask.getInstance().excQiniuUploadOneImage(mContext, file, new NetworkQiniuTask.OnCallbackListener() {
                    @Override
                    public void onSuccess(final String url) {
                        saveOrderFrom(buildFromData(url), new OnProgressCallback() {
                            @Override
                            public void onDismiss() {
                                if (bp != null) bp.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onFail(final String msg) {
                        // The failure toast and dialog dismissal are posted to the UI thread,
                        // since they touch views.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showShortTost(mContext, getString(R.string.order_sbmt_fail));
                                if (bp != null) bp.dismiss();
                            }
                        });
                    }
                });
            } else {
                saveOrderFrom(buildFromData(""), new OnProgressCallback() {
                    @Override
                    public void onDismiss() {
                        if (bp != null) bp.dismiss();
                    }
                });
            }
        }
    }

    private void saveOrderFrom(Hashtable<String, Object> params, final OnProgressCallback onProgressCallback) {
        // buildFromData returns null when its re-validation fails; the null is replaced with an
        // empty table, so the request is still made, with no fields.
        params = params == null ? new Hashtable<String, Object>() : params;
        Biz.postRepairOrder(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                // The progress dialog is closed before the response is read, so it closes on every
                // success path, including the failure toasts below.
                if (onProgressCallback != null) {
                    onProgressCallback.onDismiss();
                }
                try {
                    if (json != null) {
                        // getString throws JSONException when orderId is absent; the catch shows
                        // the failure toast and keeps the form as entered.
                        String orderId = json.getString("orderId");
                        clearPageData();
                        ActivityStartUtils.startRepairDetailActivity(mContext, orderId);
                        ToastUtils.showShortTost(mContext, getString(R.string.order_sbmt_success));
                        // The detail screen for the new order is started before this screen
                        // finishes, so the user lands on it.
                        finish();
                    } else {
                        ToastUtils.showShortTost(mContext, getString(R.string.order_sbmt_fail));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShortTost(mContext, getString(R.string.order_sbmt_fail));
                }
            }

            @Override
            public void onError(String msg) {
                // A server error only closes the progress dialog; no message is shown.
                if (onProgressCallback != null) {
                    onProgressCallback.onDismiss();
                }
            }

            @Override
            public void onNetWorkError(String msg) {
                ToastUtils.showShortTost(mContext, msg);
                if (onProgressCallback != null) {
                    onProgressCallback.onDismiss();
                }
            }
        }, params);
    }

    private boolean checkFromData() {
        // Checks run in a fixed order (address, phone, time, contact, fault, goods). Only the
        // first failure shows a toast, and flag becomes true only when all pass.
        boolean flag = false;

        if (mRepairAddress == null)
            ToastUtils.showShortTost(mContext, getString(R.string.repair_address));
        else {
            String phone = edPhone.getText().toString();
            // The phone must be non-empty and accepted by ReguUtils.isMobileNO; unlike the other
            // checks, this one returns straight away.
            if (TextUtils.isEmpty(phone) || !ReguUtils.isMobileNO(phone)) {
                ToastUtils.showShortTost(mContext, getString(R.string.err_input_phonenumber));
                return flag;
            }
            if (mRepairTime == null)
                ToastUtils.showShortTost(mContext, getString(R.string.repair_stime));
            else {
                String contact = edContact.getText().toString();
                if (TextUtils.isEmpty(contact))
                    ToastUtils.showShortTost(mContext, getString(R.string.contact_persion_hit));
                else {
                    if (mRepairFault == null)
                        ToastUtils.showShortTost(mContext, getString(R.string.repair_fault));
                    else if (mRepairGoods == null)
                        ToastUtils.showShortTost(mContext, getString(R.string.repair_goods));
                    else
                        flag = true;
                }
            }
        }
        return flag;
    }

    private Hashtable<String, Object> buildFromData(String imgUrl) {
        Hashtable<String, Object> params = null;
        // Validation runs again, so the dereferences of address, fault, goods and time below
        // happen only when all are set; otherwise null is returned.
        if (checkFromData()) {
            params = new Hashtable<>();

            params.put("contractNo", mRepairAddress.getContractNo());
            params.put("cityName", mRepairAddress.getCityName());
            params.put("districtName", mRepairAddress.getDistrictName());
            // Circle, project, building and room number are sent as empty strings; the location
            // comes from the address's detail text.
            params.put("circleName", "");
            params.put("projectName", "");
            params.put("buildingName", "");
            params.put("roomNo", "");
            params.put("address", mRepairAddress.getDetail());

            String phone = edPhone.getText().toString();
            params.put("contactPhone", phone);

            String contact = edContact.getText().toString();
            params.put("contactName", contact);

            params.put("roomId", parentID);//默认的id
            params.put("faultTypeId", mRepairFault.getId());
            params.put("faultType", mRepairFault.getName());
            params.put("goodsId", mRepairGoods.getId());
            params.put("goods", mRepairGoods.getName());
            String content = edContent.getText().toString();
            params.put("faultDesc", content);
            params.put("faultPicture", imgUrl);
            // The slot's value, not its displayed description, is sent as the appointment.
            params.put("subscribeDate", mRepairTime.getValue());
        }
        return params;
    }

    private void clearPageData() {
        // Clears room, fault, goods, description and photo preview. Address, phone, contact and
        // time slot keep their values.
        mRepairRoom = null;
        mRepairFault = null;
        mRepairGoods = null;

        tvRoom.setText("");
        tvFault.setText("");
        tvGoods.setText("");
        edContent.setText("");
        ivUpload.setImageURI("");
    }

    // 将选择的结果显示出来
    private void updateRepairAddress(Address obj) {
        // The address is stored even when null, which clears the label and makes checkFromData
        // fail until another is chosen.
        mRepairAddress = obj;
        if (obj != null) {
            tvAddress.setText(mRepairAddress.getFullAddress());
            // Contact and phone are replaced only when the address carries non-empty values, so
            // text the user typed otherwise stays.
            if(!StringUtils.isEmpty(mRepairAddress.getContacts())){
            	edContact.setText(mRepairAddress.getContacts());
            }
            if(!StringUtils.isEmpty(mRepairAddress.getPhone())){
            	edPhone.setText(mRepairAddress.getPhone());
            }
        }else {
        	tvAddress.setText("");
        }
    }

    private void showSingleChoiceKeyDialog(final int type, List<RepairType> data) {
        // Row 0 starts checked, but the fields change only when a row is tapped; cancelling keeps
        // the previous choice.
        if (data != null && data.size() > 0) {
            final ChoiceRepairApdaper cAdapter = new ChoiceRepairApdaper(mContext, data);
            new AlertDialog.Builder(this)
                    .setSingleChoiceItems(cAdapter, 0,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface,
                                                    int i) {
                                    RepairType item = cAdapter.getItem(i);
                                    // The list type passes straight through, so
                                    // setRepairProjectValue decides which field the tapped entry
                                    // fills.
                                    setRepairProjectValue(type, item);
                                    dialogInterface.dismiss();
                                }
                            })
                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    }).setCancelable(true).show();
        } else
            Toast.makeText(mContext, R.string.match_no_date, Toast.LENGTH_LONG).show();
    }

    private void setRepairProjectValue(int type, RepairType value) {
        // A null value, or a type other than 1 to 4, changes nothing.
        if (value != null) {
            switch (type) {
                case 1:
                    mRepairRoom = value;
                    tvRoom.setText(mRepairRoom.getName());
                    break;
                case 2:
                    mRepairFault = value;
                    tvFault.setText(mRepairFault.getName());
                    break;
                case 3:
                    mRepairGoods = value;
                    tvGoods.setText(mRepairGoods.getName());
                    break;
                case 4:
                    // Reverses the swap made in getRepairTime, giving back the slot's original
                    // value and description.
                    RepairTime time = new RepairTime();
                    time.setValue(value.getDesc());
                    time.setDesc(value.getName());
                    setRepairTime(time);
                    break;
            }
        }
    }

    /**
     * The label shows the slot's description; its value is what is sent as subscribeDate.
     */
    private void setRepairTime(RepairTime obj) {
        if (obj != null)
            tvTime.setText(obj.getDesc());
        else
            tvTime.setText("");
        // The field is assigned after the label; passing null clears both, and validation then
        // asks for a time.
        mRepairTime = obj;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    class EditChangedListener implements TextWatcher {
        /**
         * Limit on the description's length, shown as the denominator of the counter.
         */
        private final int charMaxNum = 200;
        private CharSequence temp;// 监听前的文本
        private int editStart;// 光标开始位置
        private int editEnd;// 光标结束位置

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The counter shows the current length against the limit, for example "57/200".
            tvCount.setText(s.length() + "/" + charMaxNum);
        }

        /**
         * Over the 200-character limit, this shows a toast, removes the characters just before the
         * cursor that go past the limit, up to the selection end, writes the text back and
         * restores the cursor.
         */
        @Override
        public void afterTextChanged(Editable s) {
            editStart = edContent.getSelectionStart();
            editEnd = edContent.getSelectionEnd();
            // Example: if temp reports 203 characters with an empty selection at 150, excess is 3,
            // characters 147 to 149 are removed and the cursor moves to 147. setText calls this
            // watcher again, now at 200 characters, so it stops there.
            if (temp.length() > charMaxNum) {
                Toast.makeText(getApplicationContext(), R.string.feedback_tip_max, Toast.LENGTH_LONG).show();
                int excess = temp.length() - charMaxNum;
                s.delete(editStart - excess, editEnd);
                int tempSelection = editStart - excess;
                edContent.setText(s);
                edContent.setSelection(tempSelection);
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getId() == R.id.edContent) {
            // While the description can scroll, its ancestors are told not to intercept the touch
            // until the finger lifts, so the gesture scrolls the text rather than the page.
            if (canVerticalScroll(edContent)) {//当EditText可以滑动时，进入
                view.getParent().requestDisallowInterceptTouchEvent(true);
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }

        }
        // Returning false leaves the event to the EditText, so typing, cursor placement and its
        // own scrolling still work.
        return false;
    }

    /**
     * EditText竖直方向是否可以滚动
     *
     * @param editText 需要判断的EditText
     * @return true：可以滚动
     */
    private boolean canVerticalScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        // Compares the laid-out text height with the visible area inside the compound padding. For
        // text 600 px tall in a 400 px area the difference is 200, and scrollY 0 gives true, since
        // 0 < 199.
        int scrollRange = editText.getLayout().getHeight();
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        int scrollDifference = scrollRange - scrollExtent;

        // Text exactly as tall as the box can't scroll. For shorter text, e.g. a difference of
        // -100, scrollY 0 fails both tests and the result is false.
        if (scrollDifference == 0) {
            return false;
        }
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressEvent(AddressEvent event) {
        // Only events marked as closing are handled; a closing event with no address asks the user
        // to choose again.
        if (event.isClose()) {
            if (event.getAddress() != null) {
                updateRepairAddress(event.getAddress());
            } else {
                ToastUtils.showShortTost(mContext, "请重新选择地址");
            }
        }
    }

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback =
            new GalleryFinal.OnHanlderResultCallback() {
                @Override
                public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                    if (null != resultList && resultList.size() > 0) {
                        // Only the gallery and camera request codes set the photo; results under
                        // any other code are ignored.
                        if (reqeustCode == REQUEST_CODE_GALLERY || reqeustCode == REQUEST_CODE_CAMERA) {
                            mUplaodPath = resultList.get(0).getPhotoPath();
                            Uri uri = Uri.parse("file://"+mUplaodPath);
                            ImageLoad.setIconDrawee(ivUpload, uri.toString());
                        }
                    } else
                        Toast.makeText(mContext, R.string.pls_choice_pic, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onHanlderFailure(int requestCode, String errorMsg) {
                    // Failures show the library's message as given.
                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                }
            };

    /**
     * Lets saveOrderFrom close the progress dialog opened by submitOrder, whatever the outcome of
     * the post.
     */
    public interface OnProgressCallback {

        public void onDismiss();
    }

}
