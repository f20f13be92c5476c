/*
 * Screen where a user files a repair order: on start it loads a default address and the first
 * available time slot, then lets the user pick room, fault type, goods and time from server lists
 * in single-choice dialogs, attach one photo, and type contact details and a description of up to
 * 200 characters. Picks are held in the mRepair* fields, which setRepairProjectValue fills by a
 * numeric type code (1 room, 2 fault, 3 goods, 4 time) and which checkFromData and buildFromData
 * read. Goods can only be listed after a fault is chosen, because the fault id is the parent id of
 * the goods query. On submit the form is validated, the photo is uploaded through NetworkQiniuTask
 * first if a file exists at its path, and the returned URL goes into the order posted by
 * Biz.postRepairOrder while a non-cancelable progress dialog stays up. A successful post clears
 * the choices, opens the order detail and closes this screen.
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
import com.seldator.station.Config;
import com.seldator.station.GApp;
import com.seldator.station.R;
import com.seldator.station.adapter.ChoiceRepairApdaper;
import com.seldator.station.model.RepairAddressType;
import com.seldator.station.model.RepairTime;
import com.seldator.station.model.RepairType;
import com.seldator.station.model.User;
import com.seldator.station.network.Biz;
import com.seldator.station.network.NetworkQiniuTask;
import com.seldator.station.util.ActivityStartUtils;
import com.seldator.station.util.ImageLoad;
import com.seldator.station.util.ReguUtils;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.view.ChoiceDialog;
import com.seldator.station.view.MProgress;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own touch listener so the multi-line description box can scroll inside the page
 * ScrollView; see onTouch and canVerticalScroll.
 */
public class OnlineRepariActivity extends GActivity implements View.OnTouchListener{

    private final int REQUEST_CODE_CAMERA = 1000;//拍照
    private final int REQUEST_CODE_GALLERY = 1001;//从相册中选择
    private final int REQUEST_CODE_CROP = 1002;//裁剪
    private final int REQUEST_CODE_EDIT = 1003;//图片编辑
    private Context mContext;
    private TextView tvAddress;
    private EditText edContact, edPhone, edContent;

    private TextView tvCount;
    private ScrollView slViewDiv;


    private LinearLayout llReaprDesc;
    private ImageView ivReaprDesc;
    private TextView tvRoom;
    private TextView tvFault;
    private TextView tvGoods;
    private TextView tvTime;

    private User user = null;

    private RepairType mRepairRoom, mRepairFault, mRepairGoods;
    private RepairTime mRepairTime;
    private RepairAddressType mRepairAddress;
    /**
     * Sent as the parentId of the fault-type query (type 2) and as roomId of the order; nothing on
     * this screen changes it.
     */
    private String parentID = "190";
    /**
     * Local path of the picked photo; set by the picker callback, empty until then, and checked by
     * submitOrder to decide whether an upload comes before the order post.
     */
    private String mUplaodPath = "";
    private int type = 0;

    /**
     * Request code for the address picker; onActivityResult matches on it to read the chosen
     * address back.
     */
    public static final int SPACE_ADDRESS = 32769;

    private SimpleDraweeView ivUpload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_repair);
        initViews();
    }

    /**
     * Binds views and click handlers, pre-fills the phone, then starts the two requests that fill
     * the default address and default time slot.
     */
    private void initViews() {
        mContext = this;
        user = Config.getInstance(this).getUser();
        tvCount = (TextView) findViewById(R.id.tvCount);
        edPhone = (EditText) findViewById(R.id.edPhone);
        edContact = (EditText) findViewById(R.id.edContact);
        edContent = (EditText) findViewById(R.id.edContent);
        // The touch listener and the text watcher both act on the description box only: one keeps
        // its scrolling from being taken by the ScrollView, the other keeps the counter and the
        // 200-character limit.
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

        // Room list is requested with type 1 and an empty parent id.
        findViewById(R.id.llRepairRoom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRepairList(1, "");
            }
        });

        // Fault types are queried under the fixed parentID, so this list does not depend on the
        // chosen room.
        findViewById(R.id.llRepairFault).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRepairList(2, parentID);
            }
        });

        // Goods are children of the chosen fault, so without a fault no request is sent and the
        // user is told to pick one.
        findViewById(R.id.llRepairGoods).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRepairFault != null) {
                    getRepairList(3, mRepairFault.getId());
                } else {
                    ToastUtils.showShortTost(mContext, getString(R.string.repair_fault));
                }
            }
        });

        // false makes getRepairTime show the full slot list in a dialog instead of silently taking
        // the first slot.
        findViewById(R.id.llTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRepairTime(false);
            }
        });

        // Toggles the extra description block and flips the arrow icon to match.
        ivReaprDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llReaprDesc.getVisibility() == View.GONE) {
                    llReaprDesc.setVisibility(View.VISIBLE);
                    ivReaprDesc.setImageResource(R.mipmap.icon_arrow_up);
                    // Posting the scroll lets it run after the current click handling, once the
                    // newly visible block has been laid out, so the page can reach its new bottom.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            slViewDiv.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                } else {
                    ivReaprDesc.setImageResource(R.mipmap.icon_arrow_down);
                    llReaprDesc.setVisibility(View.GONE);
                }
            }
        });


        // Phone is pre-filled from the stored config; the user can still edit it before
        // checkFromData validates it.
        edPhone.setText(Config.getInstance(mContext).getUserPhone());

        type = getIntent().getIntExtra("type", 0);

        // Both requests answer asynchronously; until they return, address and time stay unset and
        // checkFromData would reject a submit.
        getRepairAddress();
        getRepairTime(true);
    }

    @Override
    protected void onClickNavigationBtnAction(View v) {
        switch (v.getId()) {
            case R.id.tvRecord: {
                // The navigation action with id tvRecord opens the list of past repair orders.
                Intent intent = new Intent(mContext, RepairOrderDetailListActivity.class);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }


    /**
     * 选择地址
     */
    private void startChoiceAddress() {
        Intent intent = new Intent(mContext, RepairAddressActivity.class);

        // The current address, if any, goes to the picker under "obj", the same key the result is
        // read from in onActivityResult.
        if (mRepairAddress != null) {
            intent.putExtra("obj", mRepairAddress);
        }
        startActivityForResult(intent, SPACE_ADDRESS);
    }

    private void showPopMenu() {
        String[] items = new String[]{getString(R.string.from_camera), getString(R.string.from_gallary)};
        ChoiceDialog cd = new ChoiceDialog(this, new ChoiceDialog.ChoiceListener() {

            @Override
            public void onChoice(int choice) {
                // The first item triggers openGallery, which starts camera capture; any other item
                // triggers openCamera(false), which opens the single-photo gallery picker.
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
        // Asks for storage access, then opens the GalleryFinal gallery under REQUEST_CODE_GALLERY
        // in multi or single mode; a denial does nothing.
        requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionHandler() {
            @Override
            public void onGranted() {
                if (mutiSelect) {
                    GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, ((GApp) getApplication()).functionConfig, mOnHanlderResultCallback);
                } else {
                    GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, ((GApp) getApplication()).functionConfig, mOnHanlderResultCallback);
                }
            }

            @Override
            public void onDenied() {

            }
        });
    }

    private void openGallery() {
        // Asks for camera and storage access, then starts GalleryFinal camera capture under
        // REQUEST_CODE_CAMERA; a denial does nothing.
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
     * Shared result handler for both pickers: it keeps only the first photo returned and shows it
     * in the upload slot.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null && resultList.size() > 0) {
                if (reqeustCode == REQUEST_CODE_GALLERY || reqeustCode == REQUEST_CODE_CAMERA) {
                    mUplaodPath = resultList.get(0).getPhotoPath();
                    Uri uri = Uri.parse("file://" + mUplaodPath);
                    ImageLoad.setIconDrawee(ivUpload, uri.toString());
                }
            } else {
                Toast.makeText(mContext, R.string.pls_choice_pic, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Fetches one level of repair options; type selects the level (1 room, 2 fault, 3 goods) and
     * is carried into the dialog so the pick lands in the matching field.
     */
    private void getRepairList(final int type, String pid) {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("type", "" + type);
        params.put("parentId", "" + pid);
        Biz.getRepairType(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                // The options come as a JSON array under "list"; an empty or missing list only
                // shows the no-data toast.
                List<RepairType> rets = JSON.parseArray(json.optString("list", ""), RepairType.class);
                if (rets != null && rets.size() > 0) {
                    showSingleChoiceKeyDialog(type, rets);
                } else {
                    ToastUtils.showShortTost(mContext, getString(R.string.no_data));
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

    /**
     * Fetches the bookable time slots and turns each into a RepairType so the same choice dialog
     * can show them.
     */
    private void getRepairTime(final boolean flag) {
        Hashtable<String, Object> params = new Hashtable<>();
        Biz.getRepairTime(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                List<RepairTime> temp = JSON.parseArray(json.optString("list", ""), RepairTime.class);
                if (temp != null && temp.size() > 0) {
                    List<RepairType> rets = new ArrayList<>();
                    for (RepairTime item : temp) {
                        // Mapping: the slot's desc becomes the RepairType name (the shown text)
                        // and its value becomes desc; setRepairProjectValue case 4 swaps them
                        // back.
                        RepairType rtm = new RepairType();
                        rtm.setName(item.getDesc());
                        rtm.setDesc(item.getValue());
                        rets.add(rtm);
                    }
                    // flag true, used at startup, takes the first slot as the default without a
                    // dialog; flag false, used by the time row, lets the user choose.
                    if (!flag) {
                        showSingleChoiceKeyDialog(4, rets);
                    } else {
                        setRepairProjectValue(4, rets.get(0));
                    }

                } else {
                    ToastUtils.showShortTost(mContext, getString(R.string.no_data));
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

    /**
     * 加载默认报修地址
     */
    private void getRepairAddress() {
        // Loads the user's addresses and takes the first as the default; failures and empty lists
        // leave the address unset with no message.
        Hashtable<String, Object> params = new Hashtable<>();
        Biz.getWorkSpaceAddress(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                List<RepairAddressType> rets = JSON.parseArray(json.optString("list", ""), RepairAddressType.class);
                if (rets != null && rets.size() > 0) {
                    updateRepairAddress(rets.get(0));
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

    /**
     * Nothing is sent unless checkFromData passes; the progress dialog cannot be cancelled, so it
     * stays until one of the dismiss paths below runs.
     */
    private void submitOrder() {
        if (checkFromData()) {
            MProgress bp = new MProgress(mContext);
            bp.setCancelable(false);
            bp.setCanceledOnTouchOutside(false);
            // Whether a file exists at the picked path decides between two paths: upload the photo
            // then post, or post at once with an empty picture URL.
            File file = new File(mUplaodPath);
            bp.show();
            if (file.exists()) {
                NetworkQiniuTask.getInstance().excQiniuUploadOneImage(mContext, file, new NetworkQiniuTask.OnCallbackListener() {
                    @Override
                    public void onSuccess(String url) {
                        // The uploaded image URL becomes faultPicture in the order; the progress
                        // dialog is dismissed from saveOrderFrom's callback once the post answers.
                        Hashtable<String, Object> params = buildFromData(url);
                        saveOrderFrom(params, new OnlineRepariForEmployeeActivity.OnProgressCallback() {
                            @Override
                            public void onDismiss() {
                                if (bp != null) {
                                    bp.dismiss();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail(String msg) {
                        // The failure path switches to the UI thread before showing the toast and
                        // dismissing the dialog.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showShortTost(mContext, getString(R.string.order_sbmt_fail));
                                if (bp != null) {
                                    bp.dismiss();
                                }
                            }
                        });
                    }
                });
            } else {
                Hashtable<String, Object> params = buildFromData("");
                saveOrderFrom(params, new OnlineRepariForEmployeeActivity.OnProgressCallback() {
                    @Override
                    public void onDismiss() {
                        if (bp != null) {
                            bp.dismiss();
                        }
                    }
                });
            }
        }
    }

    /**
     * Posts the order; every outcome calls onProgressCallback.onDismiss so the blocking dialog is
     * closed, and a null params table is replaced by an empty one.
     */
    private void saveOrderFrom(Hashtable<String, Object> params, final OnlineRepariForEmployeeActivity.OnProgressCallback onProgressCallback) {
        if (null == params) {
            params = new Hashtable<>();
        }
        Biz.postRepairOrder(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                if (onProgressCallback != null) {
                    onProgressCallback.onDismiss();
                }

                try {
                    if (null != json) {
                        // getString throws when "orderId" is missing, which lands in the catch and
                        // shows the submit-failure toast instead of leaving the screen.
                        String orderId = json.getString("orderId");
                        // Order of steps: reset the form, open the detail of the new order,
                        // confirm with a toast, then close this screen.
                        clearPageData();
                        ActivityStartUtils.startRepairDetailActivity(mContext, orderId);
                        ToastUtils.showShortTost(mContext, getString(R.string.order_sbmt_success));
                        finish();
                    } else {
                        ToastUtils.showShortTost(mContext, getString(R.string.order_sbmt_fail));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShortTost(mContext, getString(R.string.order_sbmt_fail));
                }
            }

            // A server-side error only closes the progress dialog; no message is shown on this
            // path.
            @Override
            public void onError(String msg) {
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


    /**
     * Checks fields in a fixed order, address, phone, time, contact, fault, goods, and shows the
     * toast of the first one missing; room, description and photo are optional.
     */
    private boolean checkFromData() {
        boolean flag = false;

        if (mRepairAddress == null) {
            ToastUtils.showShortTost(mContext, getString(R.string.repair_address));
        } else {

            String phone = edPhone.getText().toString();
            // The phone must be non-empty and pass ReguUtils.isMobileNO, which decides what counts
            // as a valid number.
            if (TextUtils.isEmpty(phone) || !ReguUtils.isMobileNO(phone)) {
                ToastUtils.showShortTost(mContext, getString(R.string.err_input_phonenumber));
            } else if (mRepairTime == null) {
                ToastUtils.showShortTost(mContext, getString(R.string.repair_stime));
            } else {

                String contact = edContact.getText().toString();
                if (TextUtils.isEmpty(contact)) {
                    ToastUtils.showShortTost(mContext, getString(R.string.contact_persion_hit));
                } else if (mRepairFault == null) {
                    ToastUtils.showShortTost(mContext, getString(R.string.repair_fault));
                } else if (mRepairGoods == null) {
                    ToastUtils.showShortTost(mContext, getString(R.string.repair_goods));
                } else {
                    flag = true;
                }
            }
        }

        return flag;
    }

    /**
     * Returns null when checkFromData fails, which runs the validation, and its toasts, a second
     * time after submitOrder already ran it.
     */
    private Hashtable<String, Object> buildFromData(String imgUrl) {
        Hashtable<String, Object> params = null;
        if (checkFromData()) {
            // Hashtable accepts no null values, so every value put below has to be non-null or put
            // throws.
            params = new Hashtable<>();
            params.put("contractNo", mRepairAddress.getContractNo());
            params.put("cityName", mRepairAddress.getCityName());
            params.put("districtName", mRepairAddress.getDistrictName()); //区域名称
            params.put("circleName", mRepairAddress.getCircleName()); //商圈名称
            params.put("projectName", mRepairAddress.getProjectName()); //项目名称
            params.put("buildingName", mRepairAddress.getBuildingName());
            params.put("circleName", mRepairAddress.getCircleName());
            params.put("roomNo", mRepairAddress.getRoomName());
            params.put("address", mRepairAddress.getAddress()); //地址名称
            String phone = edPhone.getText().toString();
            params.put("contactPhone", phone); //联系方式
            String contact = edContact.getText().toString();
            params.put("contactName", contact); //联系人
            // roomId is the fixed parentID, not the id of the room picked in the dialog.
            params.put("roomId", parentID); //工位id
            params.put("faultTypeId", mRepairFault.getId());
            params.put("faultType", mRepairFault.getName());
            params.put("goodsId", mRepairGoods.getId());
            params.put("goods", mRepairGoods.getName());
            String content = edContent.getText().toString();
            params.put("faultDesc", content);
            params.put("faultPicture", imgUrl);
            // subscribeDate takes the slot value, while tvTime shows the slot desc.
            params.put("subscribeDate", mRepairTime.getValue());
        }
        return params;
    }

    /**
     * Resets only room, fault, goods, description and photo preview; address, contact, phone, time
     * and mUplaodPath keep their values.
     */
    private void clearPageData() {
        mRepairRoom = null;
        mRepairFault = null;
        mRepairGoods = null;

        tvRoom.setText("");
        tvFault.setText("");
        tvGoods.setText("");
        edContent.setText("");
        ivUpload.setImageURI("");
    }


    /**
     * A null address clears the label and leaves mRepairAddress null, so checkFromData rejects the
     * next submit.
     */
    private void updateRepairAddress(RepairAddressType obj) {
        mRepairAddress = obj;
        if (obj == null) {
            tvAddress.setText("");
        } else {
            tvAddress.setText(mRepairAddress.getAddress());
        }
    }


    /**
     * Shows a single-choice list with the first row checked; a tap stores that item through
     * setRepairProjectValue under the same type code and closes the dialog, while cancelling
     * changes nothing.
     */
    private void showSingleChoiceKeyDialog(final int type, List<RepairType> data) {
        if (data == null || data.size() <= 0) {
            Toast.makeText(mContext, R.string.match_no_date, Toast.LENGTH_LONG).show();
        } else {
            final ChoiceRepairApdaper cAdapter = new ChoiceRepairApdaper(mContext, data);
            new AlertDialog.Builder(this)
                    .setSingleChoiceItems(cAdapter, 0, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            RepairType item = cAdapter.getItem(which);
                            setRepairProjectValue(type, item);
                            dialogInterface.dismiss();
                        }
                    })
                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    })
                    .setCancelable(true)
                    .show();
        }
    }


    /**
     * Routes a picked item to its field and label by type code; null picks and unknown codes are
     * ignored.
     */
    private void setRepairProjectValue(int type, RepairType value) {
        if (value == null) return;
        switch (type) {
            case 1: {
                mRepairRoom = value;
                tvRoom.setText(mRepairRoom.getName());
                break;
            }
            case 2: {
                mRepairFault = value;
                tvFault.setText(mRepairFault.getName());
                break;
            }
            case 3: {
                mRepairGoods = value;
                tvGoods.setText(mRepairGoods.getName());
                break;
            }
            // Rebuilds a RepairTime from the dialog item, reversing getRepairTime's mapping: name
            // goes back to desc and desc back to value.
            case 4: {
                RepairTime time = new RepairTime();
                time.setValue(value.getDesc());
                time.setDesc(value.getName());
                setRepairTime(time);
                break;
            }
            default:
                break;
        }
    }

    /**
     * The label shows the slot desc; a null slot clears it and unsets mRepairTime.
     */
    private void setRepairTime(RepairTime obj) {
        if (obj == null) {
            tvTime.setText("");
        } else {
            tvTime.setText(obj.getDesc());
        }
        mRepairTime = obj;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are dropped, so the current address stays as it was.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case SPACE_ADDRESS: {
                RepairAddressType obj = (RepairAddressType) intent.getSerializableExtra("obj");
                updateRepairAddress(obj);
                break;
            }

            default:
                break;
        }
    }

    /**
     * Keeps the description box's character counter current and trims input beyond 200 characters.
     */
    class EditChangedListener implements TextWatcher {
        private CharSequence temp;//监听前的文本
        private int editStart;//光标开始位置
        private int editEnd;//光标结束位置
        private final int charMaxNum = 200;//最大输入字符数

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            // Keeps the CharSequence passed in; afterTextChanged measures it to find how far the
            // text exceeds the limit.
            temp = charSequence;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The counter shows the current length over the limit, e.g. "57/200".
            tvCount.setText(s.length() + "/" + charMaxNum);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Cursor positions are read after the edit so the excess can be cut just before the
            // cursor.
            editStart = edContent.getSelectionStart();
            editEnd = edContent.getSelectionEnd();
            // When the text goes over the limit, the characters just before the cursor that go past
            // it are removed and the cursor is put back after what is left. setText fires this
            // watcher again, which re-checks the shortened text.
            if (temp.length() > charMaxNum) {
                Toast.makeText(getApplicationContext(), R.string.feedback_tip_max, Toast.LENGTH_LONG).show();
                // Example: if temp holds 203 characters with the cursor at 203, excess is 3,
                // characters 200 to 203 are deleted and the cursor is put back at 200.
                int excess = temp.length() - charMaxNum;
                editable.delete(editStart - excess, editEnd);
                int tempSelection = editStart - excess;
                edContent.setText(editable);
                edContent.setSelection(tempSelection);
            }
        }
    }

    /**
     * While the description box can scroll, the parent is told not to intercept touches so a drag
     * moves the text instead of the page; returning false lets the box handle the event as usual.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        if ((view.getId() == R.id.edContent) && canVerticalScroll(edContent)) {

            //解决EddText中滑动问题
            view.getParent().requestDisallowInterceptTouchEvent(true);

            // The block is lifted on finger up so the next gesture outside the text can scroll the
            // page again.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }

        return false;
    }

    /**
     * edittext是否可以滚动
     * @param editText
     * @return true : 可滚动 ， false：不可滚动
     */
    private   boolean canVerticalScroll(EditText editText) {

        //滚动的距离
        int scrollY=editText.getScrollY();

        //控件内容的总高度
        int scrollRange=editText.getLayout().getHeight();

        //控件实际显示的高度
        int scrollExtent=editText.getHeight()-editText.getCompoundPaddingTop()-editText.getCompoundPaddingBottom();

        //控件内容总高度与实际显示高度的差值
        int scrollDifference=scrollRange-scrollExtent;

        // Returns true only when content and visible height differ and the view is not pinned at 0
        // when that difference is negative: with content 600 and visible height 400, the
        // difference is 200 and any scrollY gives true; with content 350, the difference is -50
        // and scrollY 0 gives false.
        if(scrollDifference==0) {
            return false;
        }

        return (scrollY>0)||(scrollY<scrollDifference-1);
    }
}
