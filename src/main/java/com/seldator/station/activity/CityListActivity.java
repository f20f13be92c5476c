/*
 * Shows a pull-to-refresh list of cities grouped under initial-letter title rows, with a header
 * row for the currently located city and, in one mode, a bar of letter keys that jump to each
 * group. The optional "type" extra picks the mode: when empty the screen is a city picker that
 * saves the choice locally, hides the key bar and slides out downward; otherwise it shows the key
 * bar, requests another city type and only broadcasts the choice. getData requests a page and
 * getRefresh flattens each JSON group into rows for data and rebuilds the key bar. The chosen city
 * leaves through a SelectCityEvent on EventBus, and a located city arrives as a LocationEvent that
 * redraws the header.
 */
package com.seldator.station.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldator.station.R;
import com.seldator.station.adapter.CityApdaper;
import com.seldator.station.eventbus.LocationEvent;
import com.seldator.station.eventbus.SelectCityEvent;
import com.seldator.station.model.OpenCityVo;
import com.seldator.station.network.Biz;
import com.seldator.station.service.LocService;
import com.seldator.station.util.DisplayUtil;
import com.seldator.station.util.LocationUtil;
import com.seldator.station.util.StringUtils;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.util.ViewBgUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class CityListActivity extends GActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, View.OnClickListener {

    @BindView(R.id.information_listview)
    PullToRefreshListView pullToRefreshListView;

    CityApdaper mAdapter;

    ListView listView;

    @BindView(R.id.ivArroaw)
    ImageView ivArroaw;

    /**
     * Flat adapter rows: for each group one title item with isTitle set, followed by its cities;
     * it is passed to the adapter in onCreate, and getData follows each change with
     * notifyDataSetChanged.
     */
    List<OpenCityVo> data = new ArrayList<>();

    @BindView(R.id.llKey)
    LinearLayout llkey;

    /**
     * Page last requested; set to 1 by pull-down, increased by pull-up, and stepped back by the
     * error callbacks when a later page fails.
     */
    int pageNum;
    Unbinder unbinder;
    TextView tvCityTitle;
    TextView tvCityName;
    TextView tvRefresh;
    LocationUtil locationUtil;
    View topHead;
    /**
     * Extra read in onCreate; null or empty means plain city-picking mode, and the value is passed
     * unchanged in every SelectCityEvent.
     */
    String type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        unbinder = ButterKnife.bind(this);
        // Registration here is paired with the unregister in onDestroy, and it lets
        // onLocationEvent receive events for as long as the screen exists.
        EventBus.getDefault().register(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
        }

        if (StringUtils.isEmpty(type)) {//选城市
            llkey.setVisibility(View.GONE);
        } else {
            llkey.setVisibility(View.VISIBLE);
        }

        ivArroaw.setImageResource(R.mipmap.icon_calendar_close);
        ivArroaw.setPadding(0, DisplayUtil.dipToPixel(8), 0, DisplayUtil.dipToPixel(8));
        setNavigationTitle(R.string.select_city);
        pullToRefreshListView.setOnRefreshListener(this);

        // The located-city row is inflated separately and added as a list header so it scrolls
        // with the cities; onItemClick treats list position 1 as this row.
        topHead = View.inflate(mContext, R.layout.select_city_item, null);
        tvCityTitle = (TextView) topHead.findViewById(R.id.tvCityTitle);
        tvCityName = (TextView) topHead.findViewById(R.id.tvCityName);
        tvRefresh = (TextView) topHead.findViewById(R.id.tvRefresh);

        new ViewBgUtils().setBg(tvRefresh, "#ffffff", R.color.nlfont_hit, 2);


        mAdapter = new CityApdaper(mContext, data);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        listView = pullToRefreshListView.getRefreshableView();
        listView.setAdapter(mAdapter);
        listView.addHeaderView(topHead);
        pullToRefreshListView.firstRefreshing();
        pullToRefreshListView.setOnItemClickListener(this);

        // showTopCity reads the city from locationUtil, so it has to be created before that call.
        locationUtil = new LocationUtil(this);
        showTopCity();

    }

    //显示定位城市
    private void showTopCity() {

        tvCityTitle.setText("当前定位城市");

        // With no known city the row becomes a failure notice whose retry button reaches onClick
        // and asks for location permission again; otherwise the retry button is hidden and the
        // city name is shown.
        if (StringUtils.isEmpty(locationUtil.getCity())) {//定位城市为空
            tvRefresh.setVisibility(View.VISIBLE);
            tvCityName.setTextColor(ContextCompat.getColor(this, R.color.color_ee4351));
            tvCityName.setText("定位失败");
            tvRefresh.setOnClickListener(this);
        } else {
            tvRefresh.setVisibility(View.GONE);
            tvCityName.setTextColor(ContextCompat.getColor(this, R.color.nfont2));
            tvCityName.setText(locationUtil.getCity());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvRefresh:  //重新定位
                getGpsPermission();
                break;
        }
    }


    /**
     * Runs on the main thread, so showTopCity can touch views directly; on success it re-reads the
     * city from locationUtil rather than from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationEvent(LocationEvent event) {

        if (event.isSuccess()) {//定位成功
            showTopCity();
        } else {
            ToastUtils.showLongTost(this, "定位失败，请查看是否开启定位功能！");
        }

    }

    private void getGpsPermission() {
        // Both coarse and fine location are requested; on grant LocService is started with the
        // boolean extra "hand" set to true, and on denial the user is told to enable the
        // permission in the app settings.
        requestPermission(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionHandler() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(mContext, LocService.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("hand", true);
                intent.putExtras(bundle);
                startService(intent);

            }

            @Override
            public void onDenied() {
                ToastUtils.showLongTost(CityListActivity.this, "请到应用设置中开启定位权限后重试！");
            }
        });

    }


    @Override
    public void finish() {
        // The exit animation is set after super.finish and only in picker mode.
        super.finish();
        if (StringUtils.isEmpty(type)) {
            overridePendingTransition(R.anim.slide_out_none, R.anim.slide_out_to_bottom);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);

    }


    /**
     * Parses one JSON array of groups, each with an "initial" and a "list" of cities, into title
     * and city rows, adding one key to llkey per group. The key bar is cleared only after the
     * array parses, so a successful call replaces all keys; getData calls this for hot cities and
     * then for all cities, so only the second call's keys remain. Any exception stops parsing and
     * returns the rows built so far; an empty string fails at parsing, leaves the bar untouched
     * and returns an empty list.
     */
    private ArrayList<OpenCityVo> getRefresh(String json) {

        ArrayList<OpenCityVo> refresh = new ArrayList<>();
        try {


            JSONArray array = new JSONArray(json); //整个大数据

            llkey.removeAllViews();

            for (int i = 0; i < array.length(); i++) {

                JSONObject initialObject = array.optJSONObject(i);
                if (initialObject != null) {

                    // Initials are upper-cased so the title row and its key show the same letter
                    // whatever case the server sent.
                    String initial = initialObject.optString("initial").toUpperCase();

                    OpenCityVo vo = new OpenCityVo();
                    vo.setTitle(true);
                    vo.setInitial(initial);
                    refresh.add(vo);
                    // Passes the rows already in data plus this list's count including this title
                    // row. For example, with an empty data and one earlier
                    // group of 3 cities, the refresh list holds 4 items and then the new title, so
                    // size is 5.
                    addKey(initial, data.size() + refresh.size());

                    JSONArray listArray = initialObject.optJSONArray("list");

                    for (int j = 0; j < listArray.length(); j++) {

                        JSONObject object = listArray.optJSONObject(j);

                        if (object != null) {

                            OpenCityVo vo1 = new OpenCityVo();

                            // setNo stores the city's index inside its own group, restarting at 0
                            // after each title.
                            vo1.setNo(j);
                            vo1.setInitial(initial);
                            vo1.setId(object.optString("id"));
                            vo1.setName(object.optString("name"));

                            refresh.add(vo1);

                        }

                    }

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return refresh;

    }

    /**
     * Builds one 10dip text key for the bar; its click handler gets the group title's count from
     * getRefresh, which KeyClick turns into a list position.
     */
    private void addKey(String key, int positon) {

        TextView textView = new TextView(mContext);
        textView.setText(key);
        textView.setPadding(0, DisplayUtil.dipToPixel(3), 0, DisplayUtil.dipToPixel(3));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.nlstfont_sub));
        llkey.addView(textView);
        LinearLayout.LayoutParams layoutParames = (LinearLayout.LayoutParams) textView.getLayoutParams();
        layoutParames.weight = -1;
        textView.setOnClickListener(new KeyClick(key,positon));
    }

    class KeyClick implements View.OnClickListener {
        int positon;
        String key;

        public KeyClick(String key,int positon) {
            // The count from getRefresh is the title's 0-based row index plus one, so this makes
            // it index plus two: the first title at index 0 has count 1 and scrolls to position 2,
            // in line with onItemClick treating position 1 as the located-city header.
            this.positon = positon+1;
            this.key = key;
        }

        @Override
        public void onClick(View view) {
            listView.setSelection(positon);
            ToastUtils.showLongTost(mContext,key+"  "+positon+" "+listView.getHeaderViewsCount());
        }
    }




    /**
     * Sends the current pageNum and a cityType of "1" in picker mode or "2" otherwise; sentPage
     * keeps the requested page for the error callbacks, because a later pull can change pageNum
     * before they run.
     */
    private void getData() {

        Hashtable<String, Object> params = new Hashtable<>();
        params.put("pageNum", "" + pageNum);
        final int sentPage = pageNum;

        if (StringUtils.isEmpty(type)) {//选城市
            params.put("cityType", "1");
        } else {
            params.put("cityType","2");
        }


        Biz.getBusinessCity(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {



                proComPleteRefresh();

                Gson gson = new Gson();



                // Page 1 replaces the list and later pages append. Hot cities are added to data
                // before all cities are parsed, so key positions for the second list count the hot
                // rows: 2 hot cities under one title make 3 rows, so the first all-cities title
                // gets count 4 and key position 5.
                if (pageNum == 1) {
                    data.clear();
                }
                List<OpenCityVo> hotCityList = getRefresh(json.optString("hotCityList"));
                data.addAll(hotCityList);

                List<OpenCityVo> cityList = getRefresh(json.optString("cityList"));

                data.addAll(cityList);
                mAdapter.notifyDataSetChanged();
                try {
                    // hasMore turns on pull-up paging; if "page" is missing, optJSONObject returns
                    // null, the call throws inside the try and the mode stays as it was.
                    boolean more = json.optJSONObject("page").optBoolean("hasMore");
                    if (more) {
                        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String msg) {
                // A failed later page steps pageNum back so the next pull-up asks for the same
                // page again: a failed page 3 leaves pageNum at 2.
                if (sentPage > 1) {
                    pageNum = sentPage - 1;
                }
                proComPleteRefresh();

            }

            @Override
            public void onNetWorkError(String msg) {
                if (sentPage > 1) {
                    pageNum = sentPage - 1;
                }
                proComPleteRefresh();
                ToastUtils.showShortTost(mContext, msg);


            }
        }, params);

    }

    public void proComPleteRefresh() {
        // onRefreshComplete is posted with a 1 ms delay so it runs in a later pass of the UI
        // message queue instead of inside the callback.
        pullToRefreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                pullToRefreshListView.onRefreshComplete();
            }
        }, 1);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        pageNum = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNum++;
        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        // Position 1 is the located-city header; it is used only when a city is known and is saved
        // with an empty id. Other rows close the screen only for city rows, so tapping a title row
        // does nothing.
        if (position == 1) {//定位城市

            String city = locationUtil.getCity();
            if (!StringUtils.isEmpty(city)) {
                saveCity(city, "");
                finish();
            }

        } else {
            OpenCityVo item = (OpenCityVo) adapterView.getItemAtPosition(position);
            if (!item.isTitle()) {
                saveCity(item.getName(), item.getId());
                finish();
            }
        }


    }

    private void saveCity(String city, String id) {

        // Only picker mode stores the choice through locationUtil; every selection in either mode
        // is broadcast with its type, so subscribers can tell the modes apart.
        if (StringUtils.isEmpty(type)) {
            locationUtil.saveSelectCity(city, id);
        }
        EventBus.getDefault().post(new SelectCityEvent(city, id,type));
    }
}
