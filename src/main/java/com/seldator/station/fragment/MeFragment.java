/*
 * Builds the account page: it inflates the layout, wires each fixed row to the screen it opens,
 * and shows the stored user's avatar and name. The name is refreshed from Config on every onResume
 * and whenever a ChangeUserinfo event arrives through EventBus. The fragment joins EventBus when
 * its view is created and leaves it in onDestroy. Optional rows come from the server:
 * getMeSettingTabs fetches a tab list, and bindData hands each tab to excuShowMetSetting, which
 * reveals the contract or recommend row and stores the tab as that row's tag. A later click reads
 * the tag back and passes it to excuJumpMeSetting, while the contract row also triggers
 * getContractByUser, whose answer sets the red dot.
 */
package com.seldator.station.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.toolsfinal.StringUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seldator.station.Config;
import com.seldator.station.R;
import com.seldator.station.activity.BusinessShopListActivity;
import com.seldator.station.activity.FeedbackActivity;
import com.seldator.station.activity.KeysManageActivity;
import com.seldator.station.activity.MyOrderActivity;
import com.seldator.station.eventbus.ChangeUserinfo;
import com.seldator.station.model.RecmdModel;
import com.seldator.station.model.SettingMeTab;
import com.seldator.station.model.User;
import com.seldator.station.network.Biz;
import com.seldator.station.util.ActivityStartUtils;
import com.seldator.station.util.ImageLoad;

import java.util.Hashtable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MeFragment extends  BaseFragment{

    private ImageView ivHeader;
    private TextView tvName;
    private LinearLayout llKeyManage;
    private LinearLayout llCheckin;
    private LinearLayout llSetting;
    private LinearLayout llPpinions;
    private TextView tvOrder, tvWallet, tvKeyMns, tvRecom, tvContract;
    private View vRedPoint;
    /**
     * Snapshot of the stored user taken by upData; getUserInfo only reads it, so it stays null
     * until the first onResume.
     */
    private User user;
    private LinearLayout llContractManage, llRecommendManage;
    /**
     * Last tab list parsed from the server; replaced only when a response arrives with a non-null
     * body, and bound again by bindData after every success.
     */
    private List<SettingMeTab> mSettingMeTab;
    /**
     * Set once the views are bound in onCreateView, so onHiddenChanged never asks for tabs before
     * llContractManage and llRecommendManage exist.
     */
    boolean isValid;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.me_fragment, container,false);
        // onCreateView can run again for the same fragment instance when its view is rebuilt, and
        // EventBus throws when the same subscriber registers twice, so registration is guarded;
        // the matching unregister happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ivHeader = (ImageView) view.findViewById(R.id.ivHeader);
        tvName = (TextView) view.findViewById(R.id.tvName);
        llKeyManage = (LinearLayout) view.findViewById(R.id.llKeyManage);
        llCheckin = (LinearLayout) view.findViewById(R.id.llCheckin);
        llSetting = (LinearLayout) view.findViewById(R.id.llSetting);
        llPpinions = (LinearLayout) view.findViewById(R.id.llPpinions);
        tvOrder = (TextView) view.findViewById(R.id.tvOrder);
        tvWallet = (TextView) view.findViewById(R.id.tvWallet);
        tvKeyMns = (TextView) view.findViewById(R.id.tvKeyMns);

        vRedPoint = view.findViewById(R.id.vRedPoint);
        tvRecom = (TextView) view.findViewById(R.id.tvRecom);
        tvContract = (TextView) view.findViewById(R.id.tvContract);
        // The header block and llSetting both open the personal settings screen.
        view.findViewById(R.id.rlHeadDiv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStartUtils.startPersonalSettingActivity(mContext);
            }
        });
        llKeyManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStartUtils.startCompanyInfoActivity(mContext);
            }
        });
        llSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStartUtils.startPersonalSettingActivity(mContext);
            }
        });
        //意见反馈
        llPpinions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
            }
        });
        tvOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, MyOrderActivity.class));
            }
        });
        tvWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStartUtils.startPrivateBag(mContext);
            }
        });
        tvKeyMns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), KeysManageActivity.class));
            }
        });
        view.findViewById(R.id.tvBinesShop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), BusinessShopListActivity.class));
            }
        });
        view.findViewById(R.id.llCleaningManage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStartUtils.startCleaningActivity(mContext);
            }
        });
        llContractManage = (LinearLayout) view.findViewById(R.id.llContractManage);
        llRecommendManage = (LinearLayout) view.findViewById(R.id.llRecommendManage);
        isValid = true;
        // Tabs are fetched once per view creation and again each time the fragment is shown after
        // being hidden.
        getMeSettingTabs();
        return view;
    }

    /**
     * Unlike upData, this does not reload the user, and it leaves the name unchanged when the
     * cached user has no username, with no fallback to the phone number.
     */
    public void refresh() {
        getUserInfo();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume picks up changes made on the settings screens opened from this
        // page.
        upData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread so upData can touch the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserChange(ChangeUserinfo event) {
        upData();
    }

    /**
     * Reads the user fresh from Config and loads the avatar as a circle, with user_avatar as the
     * placeholder. The name prefers the username, and an empty username shows the phone number
     * instead.
     */
    private void upData() {
        user = Config.getInstance(getActivity()).getUser();
        ImageLoad.loadImageCircle(getActivity(), ivHeader, user.getAvatar(), R.mipmap.user_avatar);
        if (!StringUtils.isEmpty(user.getUsername())) {
            tvName.setText(user.getUsername());
        } else {
            tvName.setText(user.getPhone());
        }
    }

    private void getUserInfo() {
        if (user != null)
            if (!StringUtils.isEmpty(user.getUsername())) {
                tvName.setText(user.getUsername());
            }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only a change to visible refetches the tabs; hiding the fragment does nothing.
        if(isValid&&!hidden){
            getMeSettingTabs();
        }
    }
    /**
     * Asks the server for the current user's contract, sending the stored token, and drives the
     * red dot from the oneContractPictures field. All failure callbacks are empty, so on any error
     * the dot keeps its previous state.
     */
    protected void getContractByUser() {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("token", Config.getInstance(mContext).getToken());
        Biz.getContractByUser(getActivity(), new Biz.Listener2() {

            @Override
            public void onSuccess(JSONObject json) {
                Gson gson = new Gson();
                // The field holds JSON text inside a string, which Gson parses; a missing field
                // gives an empty string, which Gson turns into null.
                List<String> strList = gson.fromJson(json.optString("oneContractPictures"), new TypeToken<Object>(){}.getType());

                // Any picture at all shows the dot, e.g. one entry gives VISIBLE, while null or an
                // empty array gives GONE.
                if(strList!=null&&strList.size()>0) {
                    showRedPoint(true);
                }else{
                    showRedPoint(false);
                }

            }

            @Override
            public void onErrorForCode(String msg, String errorCode) {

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
     * Maps a tab's type code to the row it reveals: 1 is the contract row and also starts the
     * red-dot request, 2 is the recommend row, and any other code is ignored here. Tabs without a
     * type are skipped.
     */
    private void excuShowMetSetting(SettingMeTab obj){
        if(obj!=null&&obj.getType()!=null){
            switch (obj.getType().getCode()){
                case 1: {//合同查看
                    showContractManage(obj);
                    getContractByUser();
                    break;
                }case 2: {//推荐有礼
                    showRecommendManage(obj);
                    break;
                }
            }
        }

    }
    /**
     * Acts on a click. Cases 1 and 2 have no break and fall through to case 3, so codes 1, 2 and 3
     * all open a web page at the tab's value; other codes do nothing.
     */
    private void excuJumpMeSetting(SettingMeTab obj){
        if(obj!=null&&obj.getType()!=null){
            switch (obj.getType().getCode()){
                case 1:{//合同查看

                }
                case 2:{//推荐有礼

                }
                case 3:{
                     // The web screen takes a RecmdModel, so one is built just to carry the URL.
                     RecmdModel item = new RecmdModel();
                    item.webUrl = obj.getValue();
                    ActivityStartUtils.startWebActivity(mContext, item);
                    break;
                }
            }
        }

    }
    /**
     * Fetches the tab definitions with empty params; the error callbacks do nothing, so a failure
     * leaves the current rows as they are.
     */
    protected void getMeSettingTabs(){
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        Biz.getMeSettingTabs(getActivity(), new Biz.Listener2() {

            @Override
            public void onSuccess(JSONObject json) {
                Gson gson = new Gson();
                if(json!=null) {
                    // optString returns the list's JSON text, or an empty string when the key is
                    // absent, which Gson turns into null so bindData then does nothing.
                    mSettingMeTab = gson.fromJson(json.optString("list"), new TypeToken<List<SettingMeTab>>(){}.getType());

                }
                // Runs even when json is null, in which case the previous list is bound again.
                bindData();
            }

            @Override
            public void onErrorForCode(String msg, String errorCode) {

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
     * Rows are only ever made visible through this path; a tab that vanishes from a later response
     * leaves its row showing.
     */
    private void bindData(){
        if(mSettingMeTab!=null&&mSettingMeTab.size()>0){
            for(SettingMeTab item:mSettingMeTab){
                excuShowMetSetting(item);
            }
        }
    }
    private void showRedPoint(boolean isShow){
        if(isShow){
            vRedPoint.setVisibility(View.VISIBLE);
        }else{
            vRedPoint.setVisibility(View.GONE);
        }
    }
    /**
     * The tab goes into the view tag and the listener reads it back, so calling this again with a
     * newer tab makes the next click use that tab. setOnClickListener replaces the earlier
     * listener, so repeated calls never stack handlers.
     */
    private void showContractManage(final SettingMeTab obj){
        if(obj!=null&&obj.getType()!=null) {
            llContractManage.setVisibility(View.VISIBLE);
            tvContract.setText(obj.getLabel());
            llContractManage.setTag(obj);
            llContractManage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    SettingMeTab tag = (SettingMeTab) v.getTag();
                    if (tag != null) {
                        excuJumpMeSetting(tag);
                    }
                }
            });
        }
    }

    /**
     * Same tag-and-listener pattern as showContractManage, applied to the recommend row and its
     * label.
     */
    private void showRecommendManage(final SettingMeTab obj){
        if(obj!=null&&obj.getType()!=null) {
            llRecommendManage.setVisibility(View.VISIBLE);
            tvRecom.setText(obj.getLabel());
            llRecommendManage.setTag(obj);
            llRecommendManage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    SettingMeTab tag = (SettingMeTab) v.getTag();
                    if (tag != null) {
                        excuJumpMeSetting(tag);
                    }
                }
            });
        }
    }
}
