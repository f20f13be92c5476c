/*
 * Shows the signed-in user's room keys, grouped by community, in a pull-to-refresh expandable
 * list. onCreate sets up the window, inflates the layout, binds views and then runs initView,
 * which wires the refresh gesture and starts the first fetch. getCardKeyList asks Biz for the key
 * list. Its success callback parses the "adminListGroupByCommunity" array into GRoomGroupKeyType
 * groups and hands them to setData, which installs a new MyKeyExpandableAdapter and toggles the
 * empty view. The bottom button leaves for ApplyKeyActivity, and onResume/onPause report sessions
 * to MobclickAgent.
 */
package com.seldator.station.activity;

import android.app.ExpandableListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.seldator.station.GApp;
import com.seldator.station.R;
import com.seldator.station.adapter.MyKeyExpandableAdapter;
import com.seldator.station.model.GRoomGroupKeyType;
import com.seldator.station.model.GRoomKeyType;
import com.seldator.station.network.Biz;
import com.seldator.station.view.NothingView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

/**
 * 说明：我的钥匙列表
 */
public class MyKeyActivity extends ExpandableListActivity {

    /**
     * Handle returned by ButterKnife.bind; it must be released in onDestroy.
     */
    Unbinder unbinder;
    /**
     * Only this view and the back click handler are injected by ButterKnife; the list, button and
     * empty view are looked up by hand in initView.
     */
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    /**
     * Wrapper view that owns the pull gesture and its refresh indicator. Every Biz callback in
     * getCardKeyList must call onRefreshComplete on it, or the indicator keeps spinning.
     */
    private PullToRefreshExpandableListView mPullRefreshListView;
    /**
     * 空显示页面
     */
    NothingView emptyView;
    private Button btnAction;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android only accepts requestWindowFeature before
        // content is added to the window.
        initSettingParam();
        setContentView(R.layout.activity_carddbo_mykey);
        // Binding has to follow setContentView so the ids resolve, and it has to precede initView,
        // which writes to tvTitle.
        unbinder = ButterKnife.bind(this);
        initView();
        initEvents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the injected tvTitle reference and the back-button listener, so the destroyed
        // activity is no longer held by its views.
        unbinder.unbind();
    }

    private void initSettingParam() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        //影藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 设置状态栏透明
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Lets the layout extend under the translucent status bar and asks for dark status-bar
        // icons, which suit a light title area.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Registers this activity with the application's GApp singleton.
        GApp.getInstance().add(this);
    }

    private void initView() {
        mContext = this;
        btnAction = (Button) findViewById(R.id.btnAction);

        emptyView = (NothingView) findViewById(R.id.nvEmpty);

        mPullRefreshListView = (PullToRefreshExpandableListView) findViewById(
                R.id.pull_refresh_expandable_list);
        // Each pull re-runs the same fetch as the first load, so a refresh fully replaces the
        // adapter rather than appending to it.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                getCardKeyList();
            }
        });

        tvTitle.setText(R.string.key_mykeys);
        // Removes the default group arrow and all dividers, so only the adapter's own row layouts
        // shape how the list looks.
        getExpandableListView().setGroupIndicator(null);
        getExpandableListView().setChildDivider(null);
        getExpandableListView().setDivider(null);
        getExpandableListView().setDividerHeight(0);
        // Initial load; the first data arrives asynchronously, so the list is empty until the
        // callback runs.
        getCardKeyList();
    }


    /**
     * The ivArroaw image in the title bar acts as the back button.
     */
    @OnClick(R.id.ivArroaw)
    public void onBackClick() {
        finish();
    }
    private void initEvents() {
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() right after startActivity means pressing back on the apply screen skips
                // this list.
                Intent intent = new Intent(mContext, ApplyKeyActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setData(List<GRoomGroupKeyType> data){
        // Hides the empty view first, then shows it only for a null or zero-size list. For
        // example, a response with two communities leaves it GONE, while an empty array makes it
        // VISIBLE. The adapter is rebuilt in both cases.
        showEmpty(View.GONE);
        if (data == null || data.size() <= 0) {
            showEmpty(View.VISIBLE);
        }
        MyKeyExpandableAdapter adapter = new MyKeyExpandableAdapter(mContext,data);
        //加载表列数据
        setListAdapter(adapter);

    }

    /**
     * Image, hidden button and message are reset on every call, so only the visibility differs
     * between the show and hide paths.
     */
    private void showEmpty(int visible){
        emptyView.setImg(R.mipmap.empty_key);
        emptyView.setBtnVisible(View.GONE);
        emptyView.setMsg("你还没获得钥匙，请先申请");
        emptyView.setVisibility(visible);
    }

    private List<GRoomGroupKeyType> getTest(){
        List<GRoomGroupKeyType> fullList = new ArrayList<>();
        GRoomGroupKeyType keyFull = new GRoomGroupKeyType();
        fullList.add(keyFull);
        keyFull.setName("悠乐汇");
        List<GRoomKeyType> list = new ArrayList<>();
        keyFull.setList(list);
        GRoomKeyType item = new GRoomKeyType();
        list.add(item);
        item.setId("1");
        item.setRoomNo("10001");
        item.setRoomName("a1001");
        item.setIsAdmin("1");
        item.setCompanyName("北京");
        item.setCommunityName("社区");
        item.setBuildingName("a");

        GRoomKeyType item1 = new GRoomKeyType();
        list.add(item1);
        item1.setId("1");
        item1.setRoomNo("10001");
        item1.setRoomName("a1001");
        item1.setIsAdmin("1");
        item1.setCompanyName("北京");
        item1.setCommunityName("社区");
        item1.setBuildingName("a");

        GRoomKeyType item2 = new GRoomKeyType();
        list.add(item2);
        item2.setId("1");
        item2.setRoomNo("10001");
        item2.setRoomName("a1001");
        item2.setIsAdmin("1");
        item2.setCompanyName("北京");
        item2.setCommunityName("社区");
        item2.setBuildingName("a");

        GRoomKeyType item3 = new GRoomKeyType();
        list.add(item3);
        item3.setId("1");
        item3.setRoomNo("10001");
        item3.setRoomName("a1001");
        item3.setIsAdmin("1");
        item3.setCompanyName("北京");
        item3.setCommunityName("社区");
        item3.setBuildingName("a");

        GRoomGroupKeyType keyFull1 = new GRoomGroupKeyType();
        fullList.add(keyFull1);
        keyFull1.setName("万达广场");
        List<GRoomKeyType> list1 = new ArrayList<>();
        keyFull1.setList(list1);
        GRoomKeyType item4 = new GRoomKeyType();
        list1.add(item4);
        item4.setId("1");
        item4.setRoomNo("10001");
        item4.setRoomName("a1001");
        item4.setIsAdmin("1");
        item4.setCompanyName("北京");
        item4.setCommunityName("社区");
        item4.setBuildingName("a");

        GRoomKeyType item5 = new GRoomKeyType();
        list1.add(item5);
        item5.setId("1");
        item5.setRoomNo("10001");
        item5.setRoomName("a1001");
        item5.setIsAdmin("1");
        item5.setCompanyName("北京");
        item5.setCommunityName("社区");
        item5.setBuildingName("a");

        GRoomKeyType item6 = new GRoomKeyType();
        list1.add(item6);
        item6.setId("1");
        item6.setRoomNo("10001");
        item6.setRoomName("a1001");
        item6.setIsAdmin("1");
        item6.setCompanyName("北京");
        item6.setCommunityName("社区");
        item6.setBuildingName("a");

        GRoomKeyType item7 = new GRoomKeyType();
        list1.add(item7);
        item7.setId("1");
        item7.setRoomNo("10001");
        item7.setRoomName("a1001");
        item7.setIsAdmin("1");
        item7.setCompanyName("北京");
        item7.setCommunityName("社区");
        item7.setBuildingName("a");

        return fullList;
    }

    /**
     * Sends group=1 with the request. Whichever callback runs, the pull-to-refresh indicator is
     * stopped.
     */
    protected void getCardKeyList(){
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("group","1");
        Biz.getCardKeyList(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // Stops the indicator before parsing, so a parse exception caught below still
                    // ends the refresh.
                    mPullRefreshListView.onRefreshComplete();
                    // A missing key falls back to an empty string. Any exception from parsing or
                    // from setData is only printed, and the previously shown list stays.
                    List<GRoomGroupKeyType> roomKeys = JSON.parseArray(response.optString("adminListGroupByCommunity",""), GRoomGroupKeyType.class);
                    setData(roomKeys);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(String msg) {
                // Server and network errors only end the refresh. The current list is kept and no
                // message is shown.
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onNetWorkError(String msg) {
                mPullRefreshListView.onRefreshComplete();
            }
        }, params);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent needs onResume and onPause paired in every activity to measure page
        // sessions.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
