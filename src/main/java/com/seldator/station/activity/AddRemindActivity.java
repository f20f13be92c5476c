/*
 * Shows the meeting reminder options fetched from the server through Biz.meetingRemind. When a
 * Remind is passed in the extras, the option with the same reminder type is marked selected.
 * Tapping an option makes it the only selected one, posts a RemindEvent carrying it on the default
 * EventBus, and closes the screen.
 */
package com.seldator.station.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seldator.station.R;
import com.seldator.station.adapter.RemindApdaper;
import com.seldator.station.eventbus.RemindEvent;
import com.seldator.station.model.Remind;
import com.seldator.station.network.Biz;
import com.seldator.station.util.StringUtils;
import com.seldator.station.util.ToastUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AddRemindActivity extends GActivity implements AdapterView.OnItemClickListener {

    Unbinder unbinder;

    @BindView(R.id.remind_listview)
    ListView mListView;

    RemindApdaper mAdapter;

    /**
     * The adapter is built on this same list, so the fetch refills it in place and then calls
     * notifyDataSetChanged rather than replacing it.
     */
    List<Remind> data = new ArrayList<>();
    /**
     * The currently chosen reminder from the caller, used only to pre-select the matching option
     * after loading.
     */
    Remind remind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_remind_list);
        unbinder = ButterKnife.bind(this);
        setNavigationTitle("添加提醒","");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            remind = (Remind) bundle.getSerializable("remind");
        }
        mAdapter = new RemindApdaper(mContext,data);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        // The list starts empty and fills once the server responds.
        getRemind();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Remind remind = this.data.get(position);
        // Single selection: all flags are cleared before the tapped item is marked. Tapping an
        // item that is already selected skips the redraw.
        if (!remind.isSelect()) {
            for (Remind item : this.data) {
                item.setSelect(false);
            }

            remind.setSelect(true);
            this.mAdapter.notifyDataSetChanged();
        }
        // The event is posted even when the tapped item was already selected, and the screen
        // closes right after.
        EventBus.getDefault().post(new RemindEvent(remind));
        finish();
    }

    private void getRemind() {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        Biz.meetingRemind(mContext, new Biz.Listener() {

                    @Override
                    public void onSuccess(JSONObject json) {

                        Gson gson = new Gson();

                        // The "list" value is a JSON string parsed by Gson into Remind objects. A
                        // missing key gives an empty string, which Gson parses to null.
                        List<Remind> refresh = gson.fromJson(json.optString("list"), new TypeToken<List<Remind>>() {}.getType());

                        // A null or empty result leaves the current list as it was, rather than
                        // clearing the screen.
                        if (refresh != null && refresh.size() > 0) {
                            data.clear();
                            data.addAll(refresh);

                            if (remind != null) {
                                for (int i = 0;i < data.size(); i++) {
                                    Remind item = data.get(i);
                                    // Matching is by reminder type only, so each option with the
                                    // caller's type is marked and every other option is unmarked.
                                    if (StringUtils.equals(item.getMeetingRemindType(),remind.getMeetingRemindType())) {
                                        item.setSelect(true);
                                    } else {
                                        item.setSelect(false);
                                    }
                                }

                            }
                            mAdapter.notifyDataSetChanged();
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
}
