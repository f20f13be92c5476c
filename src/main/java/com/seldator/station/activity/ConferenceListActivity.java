/*
 * Shows a paged, pull-to-refresh list of meeting rooms for the selected city, with optional
 * coordinates, a saved sort code and a saved screen filter. A pull-down resets pageNum to 1 and a
 * pull-up increments it; both call getData. getData builds the request from LocationUtil and
 * shared preferences. Its listener replaces or appends rows in data, sets the list mode from the
 * page's hasMore flag and shows the empty view when no rows remain. Sort and screen options are
 * fetched once in onCreate into sortList and screenList. Picking an option saves it and reloads
 * from page 1.
 */
package com.seldator.station.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldator.station.R;
import com.seldator.station.adapter.ConferenceApdaper;
import com.seldator.station.model.MeetingPosition;
import com.seldator.station.model.MeetingRoom;
import com.seldator.station.model.MeetingScreen;
import com.seldator.station.model.MeetingSort;
import com.seldator.station.network.Biz;
import com.seldator.station.util.LocationUtil;
import com.seldator.station.util.MeetingScreenUtil;
import com.seldator.station.util.MeetingScreenUtils;
import com.seldator.station.util.MeetingSortUtils;
import com.seldator.station.util.SharePerferencesUtil;
import com.seldator.station.util.StringUtils;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.view.NothingView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

/**
 * 会议列表
 */

public class ConferenceListActivity extends GActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    Unbinder unbinder;
    @BindView(R.id.information_listview)
    PullToRefreshListView pullToRefreshListView;
    @BindView(R.id.vHeadTopLine)
    View line;
    @BindView(R.id.empty)
    NothingView empty;
    @BindView(R.id.llSelect)
    LinearLayout llSelect;
    @BindView(R.id.tvSort)
    TextView tvSort;
    @BindView(R.id.ivSort)
    ImageView ivSort;
    @BindView(R.id.tvScreen)
    TextView tvScreen;
    @BindView(R.id.ivScreen)
    ImageView ivScreen;

    /**
     * 1-based page to request: set to 1 on pull-down, incremented on pull-up, and stepped back
     * when that request fails.
     */
    int pageNum;
    List<MeetingRoom> data = new ArrayList<>();
    View footView;
    ConferenceApdaper mAdapter;
    /**
     * Set true when getData sends a request and false again in proComPleteRefresh.
     */
    boolean onLoad = false;
    /**
     * When true, proComPleteRefresh clears it and starts another refresh from page 1 once the
     * current one completes.
     */
    boolean newCity = false;//重新选择了城市

    /**
     * Filled only by a successful, non-empty server reply; otherwise they stay empty, and
     * onSortClick then does nothing.
     */
    ArrayList<MeetingSort> sortList = new ArrayList<>();
    ArrayList<MeetingPosition> screenList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conference_list);
        unbinder = ButterKnife.bind(this);
        setNavigationTitle("订会议室", "");
        line.setVisibility(View.GONE);
        // Restores the last chosen sort label before any data arrives.
        showSort();
        // Inflated once and reused; getData adds it as a list footer only when the server reports
        // no further pages.
        footView = View.inflate(this, R.layout.information_bottom, null);
        pullToRefreshListView.setOnRefreshListener(this);
        mAdapter = new ConferenceApdaper(mContext, data);
        pullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
        pullToRefreshListView.firstRefreshing();

        // These two requests run independently of the list request; their results are needed only
        // when a popup is opened.
        getSortList();
        getScreenList();
    }

    private void showSort() {
        // Falls back to the default label when nothing is saved; onSortClick keeps this name in
        // step with the saved "meeting_sort_id".
        String sortName = SharePerferencesUtil.getStringData(mContext, "meeting_sort_name", "默认排序");
        tvSort.setText(sortName);
    }

    @OnClick(R.id.ivArroaw)
    public void onBackClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding sets the bound views to null, which is why the network callbacks check
        // pullToRefreshListView for null before touching the UI.
        unbinder.unbind();
    }

    @OnClick(R.id.llSort)
    public void onSortClick() {
        // Ignores the tap until the sort list has loaded with at least one entry, so the pos
        // handed to onItemClick indexes a non-empty list.
        if ((sortList != null) && (sortList.size() != 0)) {
            new MeetingSortUtils(this, sortList).setOnDialogClick(new MeetingSortUtils.OnDialogClick() {
                @Override
                public void onItemClick(int pos, String name) {
                    //排序监听
                    tvSort.setText(name);
                    MeetingSort sort = sortList.get(pos);
                    // The code is what getData sends; the name is what showSort restores as the
                    // label on the next launch.
                    SharePerferencesUtil.saveStringData(mContext, "meeting_sort_id", sort.getSortCode());
                    SharePerferencesUtil.saveStringData(mContext, "meeting_sort_name", sort.getContent());
                    // The mode is reset first because showNoCity or showNoData may have left the
                    // list DISABLED.
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    pullToRefreshListView.firstRefreshing();
                }

                @Override
                public void onDismiss() {
                    ivSort.setImageResource(R.mipmap.icon_sort_gray);
                    tvSort.setTextColor(ContextCompat.getColor(mContext, R.color.nlstfont_sub));
                }
            }).showPop(llSelect);
            // Highlights the sort control while the popup is open; onDismiss turns it grey again.
            tvSort.setTextColor(ContextCompat.getColor(mContext, R.color.color_ee4351));
            ivSort.setImageResource(R.mipmap.icon_sort_red);
        }
    }

    @OnClick(R.id.llScreen)
    public void onScreenClick() {
        // Unlike sorting, the screen popup opens even while screenList is still empty.
        new MeetingScreenUtils(this)
                .setDada(screenList)
                .setOnDialogClick(new MeetingScreenUtils.OnDialogClick() {
                    @Override
                    public void onItemClick(MeetingScreen screen) {
                        //筛选
                        MeetingScreenUtil.saveScreen(mContext, screen);
                        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        pullToRefreshListView.firstRefreshing();
                    }

                    @Override
                    public void onDismiss() {
                        ivScreen.setImageResource(R.mipmap.icon_screen_gray);
                        tvScreen.setTextColor(ContextCompat.getColor(mContext, R.color.nlstfont_sub));
                    }
                })
                .showPop(llSelect);
        tvScreen.setTextColor(ContextCompat.getColor(mContext, R.color.color_ee4351));
        ivScreen.setImageResource(R.mipmap.icon_screen_red);
    }

    private void getData() {
        onLoad = true;
        empty.setVisibility(View.GONE);
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("pageNum", pageNum + "");
        // Captured so the error handlers roll back the page that was actually sent, even if
        // pageNum has changed since.
        final int sentPage = pageNum;
        params.put("isJson", "1");
        String cityName = new LocationUtil(mContext).getSelectCity();
        String cityID = new LocationUtil(mContext).getSelectCityCode();
        String lon = new LocationUtil(mContext).getLongitude();
        String lat = new LocationUtil(mContext).getLatitude();
        // A city id, when present, is sent instead of the city name.
        if (!StringUtils.isEmpty(cityID)) {
            params.put("cityId", cityID);
        } else {
            params.put("cityName", cityName);
        }
        // Coordinates are sent only when neither value is the string "0".
        if (!StringUtils.equals(lon,"0") &&!StringUtils.equals(lat, "0")) {
            params.put("longitude", lon);
            params.put("latitude", lat);
        }

        // The sort code is left out entirely when none has been saved.
        String sortCode = SharePerferencesUtil.getStringData(mContext, "meeting_sort_id", "");
        if (!StringUtils.isEmpty(sortCode)) {
            params.put("sortCode", sortCode);
        }
        // 筛选
        MeetingScreen screen = MeetingScreenUtil.getScreen(mContext);
        // Seat count and the booked flag ("1" when isHistory, else "0") are always sent; projectId
        // only when a position with a non-empty id is set.
        params.put("estimateStationNum", "" + screen.getNum());
        if (screen.isHistory()) {
            params.put("isBooked", "1");
        } else {
            params.put("isBooked", "0");
        }
        if (screen.getPosition() != null) {
            MeetingPosition position = screen.getPosition();
            if (!StringUtils.isEmpty(position.getProjectId())) {
                params.put("projectId", position.getProjectId());
            }
        }
        Biz.getMettingList(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                // The activity may have been destroyed while the request was pending.
                if (pullToRefreshListView == null) return;
                proComPleteRefresh();
                Gson gson = new Gson();
                // Page 1 replaces the rows and later pages append: a pull-down clears and fills
                // page 1, and a pull-up to page 2 adds its rows below.
                if (pageNum == 1) {
                    data.clear();
                }
                // A missing "list" key gives an empty string, for which Gson returns null, so the
                // null check below is needed.
                List<MeetingRoom> refresh = gson.fromJson(json.optString("list"), new TypeToken<List<MeetingRoom>>() {
                }.getType());
                if (refresh != null) {
                    data.addAll(refresh);
                }
                mAdapter.notifyDataSetChanged();
                try {
                    // If "page" is absent, page is null and the call below throws; the catch then
                    // leaves the mode and footer unchanged.
                    JSONObject page = json.optJSONObject("page");
                    boolean more = page.optBoolean("hasMore");
                    pullToRefreshListView.onRefreshComplete();
                    // With more pages, BOTH enables pull-up and the footer is removed; otherwise
                    // only pull-down stays enabled and footView is added as an end marker. The
                    // footer-count checks keep it from being added twice.
                    if (more) {
                        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        if (pullToRefreshListView.getRefreshableView().getFooterViewsCount() > 1)
                            pullToRefreshListView.getRefreshableView().removeFooterView(footView);
                    } else {
                        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        if (pullToRefreshListView.getRefreshableView().getFooterViewsCount() <= 1)
                            pullToRefreshListView.getRefreshableView().addFooterView(footView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An empty result picks the view by noContentType: 1 shows the no-city view, any
                // other value shows the no-results view.
                if (data == null || data.size() == 0) {
                    int noContentType = json.optInt("noContentType");
                    if (noContentType == 1) {
                        //未提供当前城市
                        showNoCity();
                    } else {
                        showNoData();
                    }
                    footView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String msg) {
                // For example, if page 3 fails, pageNum returns to 2 and the next pull-up asks for
                // page 3 again. This runs before the null check, so it happens even after the
                // activity is destroyed.
                if (sentPage > 1) {
                    pageNum = sentPage - 1;
                }
                if (pullToRefreshListView == null) return;
                proComPleteRefresh();
                if (data == null || data.size() == 0) {
                    mAdapter.notifyDataSetChanged();
                    // Any server error with no rows shown falls back to the no-city view, whatever
                    // the message says.
                    showNoCity();
                }
            }

            @Override
            public void onNetWorkError(String msg) {
                if (sentPage > 1) {
                    pageNum = sentPage - 1;
                }
                if (pullToRefreshListView == null) return;
                proComPleteRefresh();
                if (data == null || data.size() == 0) {
                    // A network failure with no rows shows the network image without a button; the
                    // toast appears in every case.
                    empty.setImg(R.mipmap.empty_net);
                    empty.setBtnVisible(View.GONE);
                    empty.setVisibility(View.VISIBLE);
                }
                ToastUtils.showShortTost(mContext, msg);
            }
        }, params);
    }

    /**
     * Disables pulling so only the button can reload; the button stores a fixed city and code,
     * then refreshes from page 1.
     */
    private void showNoCity() {
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        empty.setImg(R.mipmap.empty_city_metting);
        empty.setBtnVisible(View.VISIBLE);
        empty.setBtnTxt("随便看看");
        empty.setMsg("当前城市暂缓开通");
        empty.setVisibility(View.VISIBLE);
        empty.setOnNothingClick(new NothingView.OnnothingClick() {
            @Override
            public void onBtnClick() {
                new LocationUtil(mContext).saveSelectCity("北京", "1");
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                pullToRefreshListView.firstRefreshing();
            }
        });
    }

    private void showNoData() {
        // Disables pulling; this view sets no button of its own.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        empty.setImg(R.mipmap.empty_error);
        empty.setMsg("无筛选结果");
        empty.setVisibility(View.VISIBLE);
    }

    public void proComPleteRefresh() {
        onLoad = false;
        // onRefreshComplete runs in a runnable posted with a 1 ms delay, so the view is checked
        // for null again inside it.
        pullToRefreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pullToRefreshListView == null) return;
                pullToRefreshListView.onRefreshComplete();
                if (newCity) {
                    newCity = false;
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    pullToRefreshListView.firstRefreshing();
                }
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
        // Incremented before the request and stepped back if it fails, so a failed page is asked
        // for again on the next pull-up.
        pageNum++;
        getData();
    }

    /**
     * 获取排序列表
     */
    private void getSortList() {
        // Sends the same location parameters as getData, without paging, sort or filter values.
        Hashtable<String, Object> params = new Hashtable<>();
        String cityName = new LocationUtil(mContext).getSelectCity();
        String cityID = new LocationUtil(mContext).getSelectCityCode();
        String lon = new LocationUtil(mContext).getLongitude();
        String lat = new LocationUtil(mContext).getLatitude();
        if (!StringUtils.isEmpty(cityID)) {
            params.put("cityId", cityID);
        } else {
            params.put("cityName", cityName);
        }
        if (!StringUtils.equals(lon,"0") &&!StringUtils.equals(lat, "0")) {
            params.put("longitude", lon);
            params.put("latitude", lat);
        }
        Biz.meetingSortList(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                Gson gson = new Gson();
                List<MeetingSort> refresh = gson.fromJson(json.optString("list"), new TypeToken<List<MeetingSort>>() {
                }.getType());
                // A failed or empty reply keeps whatever options were already loaded; errors are
                // ignored.
                if ((refresh != null)
                        && (refresh.size() > 0)) {
                    sortList.clear();
                    sortList.addAll(refresh);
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
     * 获取筛选列表
     */
    private void getScreenList() {
        // Mirrors getSortList for the screen options, keeping the old list when a reply is empty
        // or fails.
        Hashtable<String, Object> params = new Hashtable<>();
        String cityName = new LocationUtil(mContext).getSelectCity();
        String cityID = new LocationUtil(mContext).getSelectCityCode();
        String lon = new LocationUtil(mContext).getLongitude();
        String lat = new LocationUtil(mContext).getLatitude();
        if (!StringUtils.isEmpty(cityID)) {
            params.put("cityId", cityID);
        } else {
            params.put("cityName", cityName);
        }
        if (!StringUtils.equals(lon,"0") &&!StringUtils.equals(lat, "0")) {
            params.put("longitude", lon);
            params.put("latitude", lat);
        }
        Biz.meetingScreenList(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                Gson gson = new Gson();
                List<MeetingPosition> refresh = gson.fromJson(json.optString("list"), new TypeToken<List<MeetingPosition>>() {
                }.getType());
                if ((refresh != null)
                        && (refresh.size() > 0)) {
                    screenList.clear();
                    screenList.addAll(refresh);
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
}
