/*
 * Shows the confirmation step of a meeting room booking, taking the booking from the serialized
 * "msg" argument and filling the labels from it through hideData. getAmount then asks
 * Biz.getMeetingPrice for the price, writes the returned timeInterval and amount back into the
 * booking, and runs hideData again so the time label gains the interval. The reminder starts as a
 * fixed default and is replaced by each RemindEvent that arrives on the EventBus. Attendee names
 * are rebuilt from MettingPeopleUtils on every resume. getSubject and getRemind let callers read
 * the entered subject and the chosen reminder.
 */
package com.seldator.station.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seldator.station.R;
import com.seldator.station.activity.AddRemindActivity;
import com.seldator.station.eventbus.RemindEvent;
import com.seldator.station.model.MeetingBookMsg;
import com.seldator.station.model.Remind;
import com.seldator.station.network.Biz;
import com.seldator.station.util.ALog;
import com.seldator.station.util.ActivityStartUtils;
import com.seldator.station.util.DateUtils;
import com.seldator.station.util.MettingPeopleUtils;
import com.seldator.station.util.StringUtils;
import com.seldator.station.util.ToastUtils;

import java.util.Hashtable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class ConfirmOrderMeetingFragment extends BaseFragment {
    @BindView(R.id.etSubject)
    EditText etSubject;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvPeopleNum)
    TextView tvPeopleNum;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvRemind)
    TextView tvRemind;
    @BindView(R.id.tvAttName)
    TextView tvAttName;


    /**
     * Booking being confirmed; set in onCreateView and later updated in place by the success
     * callback of getAmount.
     */
    MeetingBookMsg bookMsg;
    /**
     * Current reminder choice; onRemindEvent replaces the whole object, and getRemind hands it
     * out.
     */
    Remind remind;

    public ConfirmOrderMeetingFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_confirm_order_meeting, container, false);
        ButterKnife.bind(this, root);
        // Registered here and unregistered only in onDestroy, so a view recreated on the same
        // instance keeps the existing registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The arguments must carry a Serializable under "msg", because hideData and getAmount read
        // bookMsg straight away.
        bookMsg = (MeetingBookMsg) getArguments().getSerializable("msg");

        //默认提前15分钟
        remind = new Remind();
        remind.setSelect(true);
        remind.setContent("提前15分钟");
        remind.setMeetingRemindType("1");
        tvRemind.setText(remind.getContent());

        // Runs before the price request so the labels appear at once; the callback in getAmount
        // repaints them with the interval.
        hideData();
        getAmount();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        ALog.e("confirmMeet resume .............");
        // Running this on each resume means returning from the screen opened by onInvitationClick
        // shows the updated list; for entries named A and B the label becomes "A,B", and an empty
        // or null array clears it.
        JSONArray array = MettingPeopleUtils.getAllPeople(mContext);
        String peopleAllName = "";
        if (array != null && array.length() > 0) {
            ALog.e("confirmMeet resume ............." + array.length());
            for (int i = 0; i < array.length(); i++) {
                JSONObject ob = array.optJSONObject(i);
                if (i > 0) {
                    peopleAllName += ",";
                }
                peopleAllName += ob.optString("metting_people_name");
            }
            tvAttName.setText(peopleAllName);
        } else {
            tvAttName.setText("");
        }


    }

    @OnClick(R.id.tvMeetingAdd)
    public void onInvitationClick() {
        // Throws NumberFormatException if getEstimateStationNum is empty or not an integer.
        ActivityStartUtils.startAddPeople(mActivity, Integer.parseInt(bookMsg.getEstimateStationNum()));
    }

    public String getSubject() {
        return etSubject.getText().toString();
    }

    public Remind getRemind() {
        return remind;
    }

    @OnClick(R.id.llRemind)
    public void onRemind() {
        Bundle bundle = new Bundle();
        // remind is set in onCreateView, so it is normally non-null; the check just keeps a null
        // out of the bundle.
        if (remind != null) {
            bundle.putSerializable("remind", remind);
        }
        Intent i = new Intent(mContext, AddRemindActivity.class);
        i.putExtras(bundle);
        startActivity(i);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Blank fields give empty labels instead of the text "null". The time label joins the parts
     * that are present; for start "09:00", end "11:00" and interval "2" it reads "09:00-11:00
     * (2小时)". The interval is empty until getAmount succeeds. The date line has no empty check.
     */
    private void hideData() {
        if (!StringUtils.isEmpty(bookMsg.getName())) {
            tvName.setText(bookMsg.getName());
        } else {
            tvName.setText("");
        }
        if (!StringUtils.isEmpty(bookMsg.getDetailAddress())) {
            tvAddress.setText(bookMsg.getDetailAddress());
        } else {
            tvAddress.setText("");
        }

        if (!StringUtils.isEmpty(bookMsg.getEstimateStationNum())) {
            tvPeopleNum.setText(bookMsg.getEstimateStationNum() + "人会议室");
        } else {
            tvPeopleNum.setText("");
        }

        tvDate.setText(DateUtils.converDataString1(bookMsg.getSelectDate()) + " (" + DateUtils.getWeek(bookMsg.getWeek()) + ")");

        String time = "";
        if (!StringUtils.isEmpty(bookMsg.getSelectStartTime())) {
            time += bookMsg.getSelectStartTime();
        }
        if (!StringUtils.isEmpty(bookMsg.getSelectEndTime())) {
            time += "-" + bookMsg.getSelectEndTime();
        }

        if (!StringUtils.isEmpty(bookMsg.getTimeInterval())) {
            time += " (" + bookMsg.getTimeInterval() + "小时)";
        }

        if (!StringUtils.isEmpty(time)) {
            tvTime.setText(time);
        } else {
            tvTime.setText("");
        }
    }

    /**
     * MAIN delivery lets the handler touch tvRemind directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemindEvent(RemindEvent event) {
        remind = event.getRemind();

        tvRemind.setText(event.getRemind().getContent());
    }

    /**
     * Sends the booking id, start and end times and date; the "" + prefix turns whatever
     * getSelectDate returns into a string.
     */
    private void getAmount() {
        Hashtable<String, Object> rummage = new Hashtable<String, Object>();
        rummage.put("isJson", "1");
        rummage.put("id", bookMsg.getId());
        rummage.put("startTime", bookMsg.getSelectStartTime());
        rummage.put("endTime", bookMsg.getSelectEndTime());
        rummage.put("usedDate", "" + bookMsg.getSelectDate());
        Biz.getMeetingPrice(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                String timeInterval = json.optString("timeInterval");
                String amount = json.optString("amount");
                bookMsg.setTimeInterval(timeInterval);
                bookMsg.setAmount(amount);
                // Repaints so tvTime includes the interval just received; the amount is only
                // stored on bookMsg.
                hideData();
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onNetWorkError(String msg) {
                ToastUtils.showShortTost(mContext, msg);
            }
        }, rummage);
    }


}
