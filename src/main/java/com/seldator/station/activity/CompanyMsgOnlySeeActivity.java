/*
 * Shows a company's profile read-only: it reads the company id from the launching intent, requests
 * the details from the server, and fills the bound views from the parsed result. onCreate binds
 * the views first, so that the network callback and onDestroy can use them. When no id is
 * supplied, the screen shows a toast and closes before any request. bindData runs only after a
 * successful, non-null parse, and it leaves each view's layout text in place for any blank field.
 */
package com.seldator.station.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seldator.station.R;
import com.seldator.station.model.CompanyInfoType;
import com.seldator.station.network.Biz;
import com.seldator.station.util.DateUtils;
import com.seldator.station.util.ImageLoad;
import com.seldator.station.util.StringUtils;
import com.seldator.station.util.ToastUtils;

import java.util.Hashtable;

import org.json.JSONObject;

public class CompanyMsgOnlySeeActivity  extends GActivity{

    public static final String LOGIN_CITY = "login_city";
    /**定位的城市*/
    public static final String LOCATION_CITY = "location_city";
    @BindView(R.id.tvRecord)
    TextView tvRecord;
    @BindView(R.id.ivLogo)
    ImageView ivLogo;
    @BindView(R.id.etName)
    TextView etName;
    @BindView(R.id.etMsg)
    TextView etMsg;
    @BindView(R.id.rlMsgDiv)
    RelativeLayout rlMsgDiv;
    @BindView(R.id.tvDesc)
    TextView tvDesc;

    @BindView(R.id.etAllName)
    TextView etAllName;
    @BindView(R.id.tvCreateDate)
    TextView tvCreateDate;
    @BindView(R.id.tvCreateCity)
    TextView tvCreateCity;
    @BindView(R.id.tvLocationCity)
    TextView tvLocationCity;
    @BindView(R.id.etCreateName)
    TextView etCreateName;
    @BindView(R.id.tvIndustry)
    TextView tvIndustry;

    /**
     * This is set before the id check, so onDestroy can unbind even when the screen closed early.
     */
    Unbinder unbinder;

    private String id;

    /**
     * The success callback fills this field, and it stays null until then; bindData reads it with
     * no null check.
     */
    CompanyInfoType detailInfo;
    private boolean isAdmin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_msg_only_see);
        unbinder= ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            // A missing bundle leaves id null, and the check below treats that like an empty
            // string.
            id = bundle.getString("id");
            isAdmin = bundle.getBoolean("isAdmin");
        }
        if(TextUtils.isEmpty(id)){
            ToastUtils.showShortTost(mContext, R.string.apl_bns_info_0);
            finish();
            return;
        }
        setNavigationTitle(R.string.company_msg);
        setRecordTextColor(R.color.color_ee4351);
        setRecordTextSize(13);
        getCompanyDetail(id);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
    private void bindData() {
        ImageLoad.loadImageCircle(mContext,ivLogo,detailInfo.getLogo(),R.mipmap.user_avatar);
        // Each text is set only when it is non-empty, so a blank field keeps the text the layout
        // defines rather than being cleared.
        if(!StringUtils.isEmpty(detailInfo.getShortName()))
            etName.setText(detailInfo.getShortName());
        if(!StringUtils.isEmpty(detailInfo.getFullName()))
            etAllName.setText(detailInfo.getFullName());
        // With a profile, the message block shows and tvDesc turns INVISIBLE but still takes its
        // space; without one, the block is GONE and tvDesc shows instead.
        if(!StringUtils.isEmpty(detailInfo.getProfile())){
            etMsg.setText(detailInfo.getProfile());
            rlMsgDiv.setVisibility(View.VISIBLE);
            tvDesc.setVisibility(View.INVISIBLE);
        }else{
            rlMsgDiv.setVisibility(View.GONE);
            tvDesc.setVisibility(View.VISIBLE);
        }
        // A set-up time of zero or less counts as unset and leaves the date view untouched; a
        // formatted result that comes back empty is also skipped.
        if(detailInfo.getSetUpTime()>0){
            String time=  DateUtils.converDataStringCenter(detailInfo.getSetUpTime());
            if(!StringUtils.isEmpty(time))
                tvCreateDate.setText(time);
        }
        if(!StringUtils.isEmpty(detailInfo.getRegisteredAddress()))
            tvCreateCity.setText(detailInfo.getRegisteredAddress());
        if(!StringUtils.isEmpty(detailInfo.getCurrentCity()))
            tvLocationCity.setText(detailInfo.getCurrentCity());
        if(!StringUtils.isEmpty(detailInfo.getFounderName()))
            etCreateName.setText(detailInfo.getFounderName());
        if(!StringUtils.isEmpty(detailInfo.getTrade()))
            tvIndustry.setText(detailInfo.getTrade());
    }

    private void getCompanyDetail(String id) {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        // The server receives the id under the key enterpriseId.
        params.put("enterpriseId",id);
        Biz.getCompanyDetail(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject object) {
                Gson gson=new Gson();
                // Gson maps the whole response object onto CompanyInfoType by matching JSON keys
                // to field names.
                detailInfo= gson.fromJson(object.toString(), new TypeToken<CompanyInfoType>(){}.getType());
                if(detailInfo!=null)
                    bindData();
            }

            @Override
            public void onError(String errorMsg) {

            }

            @Override
            public void onNetWorkError(String msg) {
                ToastUtils.showShortTost(mContext,msg);
            }
        },params);
    }
}
