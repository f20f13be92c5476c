/*
 * Builds the home screen from a server JSON response made of typed sections, with a banner and
 * fixed shortcut buttons on top. refresh first renders the JSON cached in shared preferences, then
 * requests the home page; on success it renders the reply and stores it as the new cache.
 * cacheData parses the section list into data, and initUIData rebuilds the section container from
 * it: type 1 feeds the banner, while types 2 and 3 become template views. The fragment acts as its
 * own banner adapter and delegate. The city title is refreshed on resume and whenever a
 * SelectCityEvent is posted.
 */
package com.seldator.station.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.BannerModel;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.seldator.station.R;
import com.seldator.station.activity.CardDBoActivity;
import com.seldator.station.activity.ConferenceListActivity;
import com.seldator.station.eventbus.SelectCityEvent;
import com.seldator.station.model.HomeModel;
import com.seldator.station.model.RecmdModel;
import com.seldator.station.network.Biz;
import com.seldator.station.util.ALog;
import com.seldator.station.util.ActivityStartUtils;
import com.seldator.station.util.JumpPageUtils;
import com.seldator.station.util.LocationUtil;
import com.seldator.station.util.SharePerferencesUtil;
import com.seldator.station.util.StringUtils;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.view.BasicViewTemplate;
import com.seldator.station.view.HomeTemplateOne;
import com.seldator.station.view.HomeTemplateTwo;
import com.seldator.station.view.gallery.ViewUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements BGABanner.Delegate<ImageView, String>,
        BGABanner.Adapter<ImageView, String> {

    public static final String TAG = "HomeFragment";

    private BGABanner mBanner;
    /**
     * Sections last parsed. They are kept as they are when a reply has no sections, so the
     * previous content stays on screen.
     */
    List<HomeModel> data = new ArrayList<>();
    View headView;
    LinearLayout llCity, llBookRoom, llClear, llOnLine;
    ImageView ivDoor;
    TextView tvTitle;
    LinearLayout llHomeTop;
    private PullToRefreshScrollView mPullRefreshScrollView;
    private ScrollView mScrollView;
    private LinearLayout llComDiv;
    /**
     * Last non-empty type 1 section; banner clicks index into its list.
     */
    HomeModel bannerModel;
    /**
     * Preference key for the raw JSON of the last successful home page reply.
     */
    private static final String HOME_CACHE_KEY = "homeCache";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.home_fragment, container,false);
        // Registered here and unregistered in onDestroy. If the view is created again without the
        // fragment being destroyed, the existing registration is kept.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Order matters: initEvents uses the banner and shortcut views found by initHead and the
        // city and door views found by initViews.
        initViews(v);
        initHead(v);
        initEvents();
        mPullRefreshScrollView.firstRefreshing();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void showCity(){
        String city = new LocationUtil(mContext).getSelectCity();
        tvTitle.setText(city);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCitySelect(SelectCityEvent event) {
        showCity();
    }
    private void initViews(View v){
        llComDiv = (LinearLayout) v.findViewById(R.id.llComDiv);
        llCity = (LinearLayout) v.findViewById(R.id.llCity);
        tvTitle = (TextView) v.findViewById(R.id.tvCity);
        ivDoor = (ImageView) v.findViewById(R.id.ivDoor);
        mPullRefreshScrollView = (PullToRefreshScrollView) v.findViewById(R.id.pull_refresh_scrollview);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> scrollViewPullToRefreshBase) {
                refresh();
            }
        });

        mScrollView = mPullRefreshScrollView.getRefreshableView();
        if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
            mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                }
            });
        }
    }
    private void initHead(View v) {
        // The header is inflated separately and placed into llHomeTop. Calling removeAllViews
        // first keeps a second call from stacking headers.
        headView = View.inflate(mContext,R.layout.home_top,null);
        mBanner = (BGABanner) headView.findViewById(R.id.banner_main_flip);
        // Hidden until a type 1 section with items is rendered.
        mBanner.setVisibility(View.GONE);
        llBookRoom = (LinearLayout) headView.findViewById(R.id.llBookRoom);
        llClear = (LinearLayout) headView.findViewById(R.id.llClear);
        llOnLine = (LinearLayout) headView.findViewById(R.id.llOnLine);
        llHomeTop = (LinearLayout) v.findViewById(R.id.llHomeTop);
        llHomeTop.removeAllViews();
        llHomeTop.addView(headView);
    }
    private void initEvents(){
        mBanner.setDelegate(this);
        llClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStartUtils.starCleaningAppointmentActivity(mContext);
            }
        });
        llOnLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpPageUtils.jumpOnlineRepairAction(mContext);
                MobclickAgent.onEventValue(mContext,"home_page_maintain", null, 0);
            }
        });
        llBookRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ConferenceListActivity.class);
                startActivity(intent);
                MobclickAgent.onEventValue(mContext,"home_page_meeting", null, 0);
            }
        });
        llCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStartUtils.startCityListActivity(mContext, "");
                // Replaces the transition of the city list activity just started with a slide from
                // the bottom.
                mActivity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_none);
            }
        });
        ivDoor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CardDBoActivity.class);
                startActivity(intent);
                MobclickAgent.onEventValue(mContext,"home_page_door", null, 0);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reread on each resume so a city chosen elsewhere is shown even without an event.
        showCity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the banner's image and caption lists in the same order as the RecmdModel list, so
     * banner position n matches list item n. Autoplay is on only with more than one image; a
     * single item gives size 1 and autoplay off.
     */
    private void loadBanner(List<RecmdModel> list){
        BannerModel model = new BannerModel();
        List<String> imgs = new ArrayList<>(), tips = new ArrayList<>();
        ALog.e("banner " + list.size());
        for (RecmdModel _tmp : list){
            ALog.e("banner " + _tmp.imageUrl);
            imgs.add(_tmp.imageUrl);
            tips.add(_tmp.mainTitle);
        }
        model.imgs = imgs;
        model.tips = tips;
        mBanner.setVisibility(View.VISIBLE);
        mBanner.setAutoPlayAble(model.imgs.size() > 1);
        mBanner.setAdapter(this);
        mBanner.setData(model.imgs, model.tips);
    }

    /**
     * Shows cached content before the network reply arrives. A cache that fails to parse is only
     * logged, and the request still goes out. Both renders go through initUIData, which clears the
     * container first, so the reply replaces the cached sections rather than adding to them.
     */
    private void refresh(){
        String homeCache = getHomeCache();
        if (!StringUtils.isEmpty(homeCache)){
            try {
                JSONObject object = new JSONObject(homeCache);
                cacheData(object);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        Hashtable<String, Object> ht = new Hashtable<>();
        ht.put("isJson", "1");
        Biz.getHomePage(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject response) {
                mPullRefreshScrollView.onRefreshComplete();
                cacheData(response);
                // Stored only after a successful reply; failures keep the older cache.
                saveHomeCache(response.toString());
            }
            @Override
            public void onError(String msg) {
                mPullRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onNetWorkError(String msg) {
                ToastUtils.showShortTost(mContext, msg);
                mPullRefreshScrollView.onRefreshComplete();
            }
        }, ht);
    }

    private void cacheData(JSONObject response){
        Gson gson = new Gson();
        // An absent list key gives an empty string, which Gson parses to null. In that case data
        // is left unchanged, but the UI is still rebuilt from it.
        List<HomeModel> list = gson.fromJson(response.optString("list"), new TypeToken<List<HomeModel>>(){}.getType());
        if (list != null && list.size() > 0) {
            data.clear();
            data.addAll(list);
        }
        initUIData();
    }

    private void saveHomeCache(String json){
        SharePerferencesUtil.saveStringData(mContext, HOME_CACHE_KEY, json);
    }

    private String getHomeCache(){
        return SharePerferencesUtil.getStringData(mContext,HOME_CACHE_KEY,"");
    }

    private void initUIData(){
        // Each template view gets full width, wrapped height and a 20 dp top margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = ViewUtil.Dp2Px(mContext,20);
        llComDiv.removeAllViews();
        for (HomeModel model : data){
            BasicViewTemplate item_view_t = null;
            // A section whose type is null makes this String switch throw NullPointerException.
            // Unknown types add nothing.
            switch (model.type){
                case "1":
                    // An empty banner section hides the banner but leaves bannerModel at its
                    // previous value. With no type 1 section at all, the banner keeps its current
                    // visibility.
                    if (model.list == null || model.list.size() == 0){
                        mBanner.setVisibility(View.GONE);
                    }else {
                        mBanner.setVisibility(View.VISIBLE);
                        bannerModel = model;
                        loadBanner(model.list);
                    }
                    break;
                case "2":
                    item_view_t = new HomeTemplateOne(mContext);
                    break;
                case "3":
                    item_view_t = new HomeTemplateTwo(mContext);
                    break;
                default:
                    break;
            }
            if (item_view_t != null){
                item_view_t.loadData(model);
                llComDiv.addView(item_view_t, params);
            }
        }
    }

    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
        ALog.e("banner item " + position);
        // position comes from the banner built in loadBanner from bannerModel.list, so it indexes
        // the same list.
        if (bannerModel != null && bannerModel.list != null && bannerModel.list.size() != 0){
            RecmdModel item = bannerModel.list.get(position);
            JumpPageUtils.jumpAction(mContext, item);
            MobclickAgent.onEventValue(mContext,"home_page_banner", null, 0);
        }
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
         // model is the image URL from loadBanner; the default picture is shown while loading and
         // on failure.
         Glide.with(itemView.getContext())
                 .load(model)
                 .placeholder(R.mipmap.def_pic_icon)
                 .error(R.mipmap.def_pic_icon)
                 .dontAnimate()
                 .centerCrop()
                 .into(itemView);
    }
}
