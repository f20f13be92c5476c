/*
 * Loads a company's details by the "id" extra and shows them in fields that only an admin (the
 * "isAdmin" extra) can edit. The server copy is kept in detailInfo and edits go into a working
 * copy, editInfo. The date dialog, the city and industry EventBus events and the photo-gallery
 * callback write straight into editInfo, while the four text fields are copied into it only when
 * hasEdit runs. finish() and the save button both compare the two copies: with no change they
 * close; otherwise they submit editInfo (the save button directly, finish after a save/discard
 * prompt). A successful submit posts CompanyUpdataEvent and closes.
 */
package com.seldator.station.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seldator.station.R;
import com.seldator.station.eventbus.CompanyUpdataEvent;
import com.seldator.station.eventbus.IndustryEvent;
import com.seldator.station.eventbus.SelectCityEvent;
import com.seldator.station.model.CompanyInfoType;
import com.seldator.station.network.Biz;
import com.seldator.station.util.ActivityStartUtils;
import com.seldator.station.util.DateUtils;
import com.seldator.station.util.ImageLoad;
import com.seldator.station.util.PhotoGalleryUtils;
import com.seldator.station.util.StringUtils;
import com.seldator.station.util.TimeDialogUtil;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.view.CommonDialog;

import java.util.Hashtable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class CompanyMsgActivity extends GActivity implements PhotoGalleryUtils.PhotoCallBack {


    /**
     * These tags are passed to the city list and come back as the SelectCityEvent type, telling
     * onCityEvent which city field to fill.
     */
    public static final String LOCATION_CITY = "location_city";
    public static final String LOGIN_CITY = "login_city";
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
    @BindView(R.id.tvCreateDate)
    TextView tvCreateDate;
    @BindView(R.id.tvCreateCity)
    TextView tvCreateCity;
    @BindView(R.id.tvLocationCity)
    TextView tvLocationCity;
    @BindView(R.id.etCreateName)
    EditText etCreateName;
    @BindView(R.id.tvIndustry)
    TextView tvIndustry;
    @BindView(R.id.tvRecord)
    TextView tvRecord;

    private String id;
    private boolean isAdmin;
    /**
     * detailInfo is the snapshot parsed from the server and is never edited afterwards; editInfo
     * is a separate copy made by setEditInfo. Both stay null until the detail request succeeds.
     */
    CompanyInfoType detailInfo;
    CompanyInfoType editInfo;
    Unbinder unbinder;

    /**
     * EventBus is registered before the id check, so an activity that closes at once for a missing
     * id is still unregistered in onDestroy. finish() here is the overridden one; with editInfo
     * still null, hasEdit returns false and it closes without a prompt.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_msg);
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("id");
            isAdmin = bundle.getBoolean("isAdmin");
        }
        if(TextUtils.isEmpty(id)){
            ToastUtils.showShortTost(mContext,R.string.apl_bns_info_0);
            finish();
        }else{
            setEnabled();
            if(isAdmin){
                setNavigationTitle(R.string.company_msg,R.string.save);
            }else{
                setNavigationTitle(R.string.company_msg);
            }
            etMsg.addTextChangedListener(new TextChange());
            setRecordTextColor(R.color.color_ee4351);
            setRecordTextSize(13);
            getCompanyDetail(id);
        }
    }
    private void setEnabled(){
        ivLogo.setEnabled(isAdmin);
        etName.setEnabled(isAdmin);
        etAllName.setEnabled(isAdmin);
        etMsg.setEnabled(isAdmin);
        etCreateName.setEnabled(isAdmin);
    }
    /**
     * For an admin pressing tvRecord, the save action: an unchanged form closes through
     * super.finish(), skipping the prompt in the overridden finish().
     */
    @Override
    protected void onClickNavigationBtnAction(View navigationBtn) {
        super.onClickNavigationBtnAction(navigationBtn);
        if(isAdmin&&navigationBtn.getId()==R.id.tvRecord){
            if(hasEdit()){
                updataCompanyDetail(editInfo);
            }else {
                super.finish();
            }

        }
    }

    /**
     * After the camera and storage permissions are granted, the gallery opens with cropping and
     * uploading turned on. The result comes back through onSuccess(String) below.
     */
    @OnClick(R.id.ivLogo)
    public void onLogoClick() {
        if(isAdmin){
            requestPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionHandler() {
                @Override
                public void onGranted() {
                    new PhotoGalleryUtils(mContext).setCallBack(CompanyMsgActivity.this).setNeedUpload(true).setNeedCrop(true).openGallery();
                }

                @Override
                public void onDenied() {
                }
            });
        }

    }
    @OnClick(R.id.tvCreateDate)
    public void onCreateDateClick() {
        if(isAdmin){
            new TimeDialogUtil(this).setGoneHourMin().setYearFrom(true).setClickListener(new TimeDialogUtil.TimeDialogClickListener() {
                @Override
                public void onTimeClick(long timeCallBlack, int year, int month, int day, int hour, int minute, int flag) {
                    String registrationTimeString = DateUtils.converDataStringCenter(timeCallBlack);
                    // Until the detail load succeeds, editInfo is null, so a date picked before
                    // then is ignored. The same applies to the city and industry events.
                    if(editInfo==null){
                        return;
                    }
                    editInfo.setSetUpTime(timeCallBlack);
                    tvCreateDate.setText(registrationTimeString);

                }
            }).showDialog();
        }
    }
    @OnClick(R.id.tvCreateCity)
    public void onCreateCity() {
        if(isAdmin){
            ActivityStartUtils.startCityListActivity(this, LOGIN_CITY);
        }
    }
    @OnClick(R.id.tvLocationCity)
    public void onLocationCity() {
        if(isAdmin){
            ActivityStartUtils.startCityListActivity(this, LOCATION_CITY);
        }
    }

    @OnClick(R.id.tvIndustry)
    public void onIndustry() {
        if(isAdmin){
            startActivity(new Intent(this,IndustryListActivity.class));
        }

    }

    @Subscribe(threadMode= ThreadMode.MAIN)
    public void onCityEvent(SelectCityEvent event){
        if(editInfo==null){
            return;
        }
        if(StringUtils.equals(LOGIN_CITY,event.getType())){
            tvCreateCity.setText(event.getCity());
            editInfo.setRegisteredAddress(event.getCity());
            editInfo.setRegisteredAddressId(event.getId());
        }else if(StringUtils.equals(LOCATION_CITY,event.getType())){
            tvLocationCity.setText(event.getCity());
            editInfo.setCurrentCity(event.getCity());
            editInfo.setCurrentCityId(event.getId());
        }

    }
    @Subscribe(threadMode= ThreadMode.MAIN)
    public void onIndustryEvent(IndustryEvent event){
        if(editInfo==null){
            return;
        }
        tvIndustry.setText(event.getName());
        editInfo.setTrade(event.getName());
        editInfo.setTradeId(event.getId());
    }
    @Override
    public void finish() {
        if(!hasEdit()){
            super.finish();
        }else{
            new CommonDialog(mContext)
                    .setMessage(getString(R.string.company_msg_edit))
                    .setPositiveButton(getString(R.string.save), new CommonDialog.OnCommonListener() {
                        @Override
                        public void onAction(DialogInterface dialog) {
                            updataCompanyDetail(editInfo);
                        }
                    }).setCancelButton(R.string.no_save, new CommonDialog.OnCommonListener() {
                        @Override
                        public void onAction(DialogInterface dialog) {
                            CompanyMsgActivity.super.finish();
                        }
                    }).show();
        }


    }

    /**
     * Copies the four text fields into editInfo first, so it must run before editInfo is
     * submitted; both save paths call it before updataCompanyDetail. Setup times are compared as
     * formatted strings, so two timestamps that format to the same text count as unchanged. Ids
     * are not compared, only the logo and names. The result is false while either copy is null.
     */
    private boolean  hasEdit(){
        if(editInfo!=null&detailInfo!=null){
            editInfo.setShortName(etName.getText().toString());
            editInfo.setFullName(etAllName.getText().toString());
            editInfo.setProfile(etMsg.getText().toString());
            editInfo.setFounderName(etCreateName.getText().toString());
           return  !(StringUtils.equals(editInfo.getLogo(),detailInfo.getLogo())&&StringUtils.equals(editInfo.getShortName(),detailInfo.getShortName())&&
                    StringUtils.equals(editInfo.getFullName(),detailInfo.getFullName())&&StringUtils.equals(editInfo.getProfile(),detailInfo.getProfile())&&
                   StringUtils.equals(DateUtils.converDataStringCenter(detailInfo.getSetUpTime()),DateUtils.converDataStringCenter(editInfo.getSetUpTime()))&&
                   StringUtils.equals(editInfo.getRegisteredAddress(),detailInfo.getRegisteredAddress())&&
                   StringUtils.equals(editInfo.getCurrentCity(),detailInfo.getCurrentCity())&&StringUtils.equals(editInfo.getFounderName(),detailInfo.getFounderName())&&
                           StringUtils.equals(editInfo.getTrade(),detailInfo.getTrade()));

        }
        return  false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSuccess(String data) {
        if(editInfo==null){
            return;
        }
        editInfo.setLogo(data);
        ImageLoad.loadImageCircle(mContext,ivLogo,data, R.mipmap.user_avatar);
    }

    @Override
    public void onFail() {

    }
    /**
     * Null or empty values become empty text. A setup time of 0 or less leaves tvCreateDate as it
     * was. Setting etMsg here also fires TextChange, so the counter matches the loaded profile.
     */
    private void bindData(){
        ImageLoad.loadImageCircle(mContext,ivLogo,detailInfo.getLogo(), R.mipmap.user_avatar);
        if(!StringUtils.isEmpty(detailInfo.getShortName())){
            etName.setText(detailInfo.getShortName());
        }else{
            etName.setText("");
        }
        if(!StringUtils.isEmpty(detailInfo.getFullName())){
            etAllName.setText(detailInfo.getFullName());
        }else{
            etAllName.setText("");
        }

        if(!StringUtils.isEmpty(detailInfo.getProfile())){
            etMsg.setText(detailInfo.getProfile());
        }else{
            etMsg.setText("");
        }

        if(detailInfo.getSetUpTime()>0){
            String registrationTimeString = DateUtils.converDataStringCenter(detailInfo.getSetUpTime());
            if(!StringUtils.isEmpty(registrationTimeString)){
                tvCreateDate.setText(registrationTimeString);
            }else{
                tvCreateDate.setText("");
            }
        }

        if(!StringUtils.isEmpty(detailInfo.getRegisteredAddress())){
            tvCreateCity.setText(detailInfo.getRegisteredAddress());
        }else{
            tvCreateCity.setText("");
        }

        if(!StringUtils.isEmpty(detailInfo.getCurrentCity())){
            tvLocationCity.setText(detailInfo.getCurrentCity());
        }else{
            tvLocationCity.setText("");
        }
        if(!StringUtils.isEmpty(detailInfo.getFounderName())){
            etCreateName.setText(detailInfo.getFounderName());
        }else{
            etCreateName.setText("");
        }
        if(!StringUtils.isEmpty(detailInfo.getTrade())){
            tvIndustry.setText(detailInfo.getTrade());
        }else{
            tvIndustry.setText("");
        }
    }

    class TextChange implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int len=etMsg.getText().toString().length();
            tvMsgNum.setText(len+"/500");
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    private void getCompanyDetail(String Id){
        Hashtable<String,Object> parms=new Hashtable<>();
        parms.put("enterpriseId",Id);
        Biz.getCompanyDetail(mContext,new Biz.Listener(){
            @Override
            public void onSuccess(JSONObject result) {
                Gson gson=new Gson();
                // The whole response object is mapped onto CompanyInfoType. setEditInfo must run
                // before bindData so the working copy exists before the fields are filled and
                // before the picker handlers start to accept input.
                detailInfo=gson.fromJson(result.toString(), new TypeToken<CompanyInfoType>(){}.getType());
                if(detailInfo!=null){
                    setEditInfo();
                    bindData();
                }

            }
            @Override
            public void onError(String result) {

            }
            @Override
            public void onNetWorkError(String result) {
                ToastUtils.showShortTost(mContext,result);
            }
        },parms);
    }
    /**
     * Uses the activity's id field, because setEditInfo does not copy an id. The setup time is
     * sent as its decimal string.
     */
    private void updataCompanyDetail(CompanyInfoType info){
        Hashtable<String,Object> params=new Hashtable<>();
        params.put("id",id);
        params.put("logo",info.getLogo());
        params.put("profile",info.getProfile());
        params.put("fullName",info.getFullName());
        params.put("shortName",info.getShortName());
        params.put("setUpTime",""+info.getSetUpTime());
        params.put("registeredAddressId",info.getRegisteredAddressId());
        params.put("registeredAddress",info.getRegisteredAddress());
        params.put("currentCityId",info.getCurrentCityId());
        params.put("currentCity",info.getCurrentCity());
        params.put("founderName",info.getFounderName());
        params.put("trade",info.getTrade());
        params.put("tradeId",info.getTradeId());

        Biz.updataCompanyDetail(mContext ,new Biz.Listener(){
            @Override
            public void onSuccess(JSONObject result) {
                EventBus.getDefault().post(new CompanyUpdataEvent(true));
                // super.finish() is used because editInfo still differs from detailInfo; the
                // overridden finish() would prompt to save again.
                CompanyMsgActivity.super.finish();
            }

            @Override
            public void onError(String result) {

            }

            @Override
            public void onNetWorkError(String result) {
                ToastUtils.showShortTost(mContext,result);
            }
        } ,params);

    }
    /**
     * Copies each field into a new object so that later edits change only editInfo, leaving
     * detailInfo as the reference for hasEdit.
     */
    private void setEditInfo(){
        editInfo=new CompanyInfoType();
        editInfo.setLogo(detailInfo.getLogo());
        editInfo.setShortName(detailInfo.getShortName());
        editInfo.setFullName(detailInfo.getFullName());
        editInfo.setProfile(detailInfo.getProfile());
        editInfo.setSetUpTime(detailInfo.getSetUpTime());
        editInfo.setRegisteredAddress(detailInfo.getRegisteredAddress());
        editInfo.setCurrentCity(detailInfo.getCurrentCity());
        editInfo.setFounderName(detailInfo.getFounderName());
        editInfo.setTrade(detailInfo.getTrade());
        editInfo.setTradeId(detailInfo.getTradeId());
        editInfo.setRegisteredAddressId(detailInfo.getRegisteredAddressId());
        editInfo.setCurrentCityId(detailInfo.getCurrentCityId());
    }

}
