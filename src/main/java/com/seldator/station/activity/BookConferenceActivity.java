/*
 * Lets the user pick a day and then a run of time slots, gets a price for that run from the
 * server, and opens a confirmation screen with the result. Loading starts in onCreate with the day
 * list (getCalendarData); choosing a day, whether on load, by tapping the strip or through a
 * CalendarEvent, goes through setOnSelect, which updates the panels via getPositionDate and
 * fetches that day's slots (getTimeList). The slots replace the shared data list that feeds the
 * SelectTimeView and both list adapters. Lifting a finger on the time view fills bookMsg and asks
 * for the price (getAmount), and booking waits for that price.
 */
package com.seldator.station.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seldator.station.R;
import com.seldator.station.adapter.BookMettingTopAdapter;
import com.seldator.station.adapter.BookTimeAdapter;
import com.seldator.station.adapter.BookTimeLineAdapter;
import com.seldator.station.eventbus.CalendarEvent;
import com.seldator.station.model.BookMettingTop;
import com.seldator.station.model.DateEntity;
import com.seldator.station.model.MeetingBookMsg;
import com.seldator.station.model.MettingTime;
import com.seldator.station.network.Biz;
import com.seldator.station.util.ActivityStartUtils;
import com.seldator.station.util.DateUtils;
import com.seldator.station.util.DisplayUtil;
import com.seldator.station.util.StringUtils;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.util.ViewBgUtils;
import com.seldator.station.view.MyListView;
import com.seldator.station.view.ScrollChangeScrollView;
import com.seldator.station.view.SelectTimeView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 预定会议室
 */
public class BookConferenceActivity extends GActivity implements BookMettingTopAdapter.OnItemClickListener, SelectTimeView.OnTouchUpListener {

    /**
     * Horizontal strip of bookable days, one item per topData entry.
     */
    @BindView(R.id.rvTop)
    RecyclerView rvTop;
    /**
     * Shows the number of loaded days followed by a unit suffix.
     */
    @BindView(R.id.tvDayNum)
    TextView tvDayNum;

    @BindView(R.id.timeview)
    SelectTimeView timeView;
    @BindView(R.id.time_scroll)
    ScrollChangeScrollView scroll;
    @BindView(R.id.time_list)
    MyListView listview;
    /**
     * Gets the same header and footer layout above and below its rows, so its rows line up with
     * the picker's padded area.
     */
    @BindView(R.id.line_list)
    MyListView lineListView;
    @BindView(R.id.tvBookFull)
    TextView tvBookFull;

    BookMettingTopAdapter topAdapter;
    View headView;
    View foodView;
    BookTimeAdapter mAdapter;
    BookTimeLineAdapter lineAdapter;

    /**
     * Refilled in place by getCalendarData and never reassigned, so the adapter handed this list
     * in onCreate keeps pointing at it.
     */
    ArrayList<BookMettingTop> topData = new ArrayList<BookMettingTop>();

    /**
     * Starts at -1 so the first scroll callback, even at y 0, is applied.
     */
    int lastY = -1;
    /**
     * Slots of the selected day; replaced by a new list on every getTimeList success, after which
     * initList and initTimeView pass the new list on.
     */
    ArrayList<MettingTime> data = new ArrayList<MettingTime>();
    /**
     * Pixel height used per slot row, with headHeight as padding above and below: 24 slots give a
     * picker height of 24 × minCompany + 2 × headHeight.
     */
    int minCompany = DisplayUtil.dipToPixel(18);
    int headHeight = DisplayUtil.dipToPixel(20);
    boolean move = false;
    @BindView(R.id.vBookCenter)
    View vBookCenter;

    @BindView(R.id.tvBook)
    TextView tvBook;
    @BindView(R.id.vBookBottom)
    View vBookBottom;
    @BindView(R.id.tvSelectTime)
    TextView tvSelectTime;
    @BindView(R.id.tvSelectHour)
    TextView tvSelectHour;
    @BindView(R.id.tvSelectAmount)
    TextView tvSelectAmount;
    /**
     * Parsed from the whole day-slots response, then filled with the chosen date, times, week,
     * duration and amount before being passed to the confirmation screen.
     */
    MeetingBookMsg bookMsg;
    /**
     * True only once the price for the current span has arrived; reset when a new span is chosen
     * or a new day is loaded.
     */
    boolean amountLoaded;
    /**
     * Index into topData of the day whose slots are shown; changed only for days with a positive
     * booking date.
     */
    int datePosition;

    /**
     * Read from the intent extras and sent with every request on this screen.
     */
    String id;
    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_conference);
        unbinder = ButterKnife.bind(this);
        // Needed for onCalendarEvent to be called; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("id");
        }
        // Every request needs the id, so the screen is closed when it is absent.
        if (StringUtils.isEmpty(id)) {
            finish();
        }
        new ViewBgUtils().setBg(tvBook, "#ee4351", "#ee4351", 1, 2);
        // Picker and panels stay hidden until a day and its slots have loaded.
        timeView.setVisibility(View.INVISIBLE);
        vBookCenter.setVisibility(View.INVISIBLE);
        vBookBottom.setVisibility(View.GONE);
        setNavigationTitle(R.string.book_time);
        topAdapter = new BookMettingTopAdapter(this);
        topAdapter.setData(topData);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTop.setLayoutManager(linearLayoutManager);
        rvTop.setAdapter(topAdapter);
        topAdapter.setOnItemClickListener(this);

        // The same layout is inflated twice because a view can serve as only one header or footer.
        headView = View.inflate(this, R.layout.time_top, null);

        foodView = View.inflate(this, R.layout.time_top, null);
        lineListView.addHeaderView(headView);
        lineListView.addFooterView(foodView);

        getCalendarData();
    }

    @OnClick(R.id.tvBook)
    public void onBookClick() {
        // Blocks booking while the time view reports its current span as not bookable; bookMsg is
        // passed on only once a span has been chosen and priced.
        if (!timeView.getEnable()) {
            ToastUtils.showLongTost(mContext, "该时段不可预订");
            return;
        }
        if (bookMsg == null || !amountLoaded) {
            ToastUtils.showLongTost(mContext, "请选择预订时段");
            return;
        }
        ActivityStartUtils.startConfirmMeetingActivity(mContext, bookMsg);
    }

    /**
     * Sets up the picker for the current data list and scrolls so that slot start is near the
     * middle of the visible area.
     */
    private void initTimeView(int start) {
        scroll.setOverScrollMode(ScrollChangeScrollView.OVER_SCROLL_NEVER);
        timeView.setOnTouchUpListener(this);
        timeView.setData(data);
        timeView.setMinCompany(minCompany, headHeight);
        timeView.setMinTop(0);
        timeView.setMaxHeight(minCompany * data.size() + headHeight * 2);
        timeView.setInitCompany(start, 1);
        scroll.setChangeListener(new ScrollChangeScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(int x, int y, int oldx, int oldy) {
                // Keeps the picker's drawing aligned with the scroll view by passing the negated
                // offset and how far it moved.
                if (lastY != y) {
                    lastY = y;
                    timeView.setMinTop(-y);
                    timeView.setTopCompany(oldy - y);
                }
            }
        });
        // Runs after layout so getHeight is real; len is start × minCompany minus half the height,
        // e.g. start 10, minCompany 54, height 600 gives 540 − 600 + 300 = 240.
        scroll.post(new Runnable() {
            @Override
            public void run() {
                int len = start * minCompany;
                int height = scroll.getHeight();
                len = len - height + height / 2;
                scroll.smoothScrollTo(0, len);
            }
        });
        timeView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds fresh adapters over the current data list each time a day's slots load, so neither
     * list keeps the previous day's list.
     */
    private void initList() {
        mAdapter = new BookTimeAdapter(this);
        mAdapter.setData(data);
        listview.setAdapter(mAdapter);
        lineAdapter = new BookTimeLineAdapter(this);
        lineAdapter.setData(data);
        lineListView.setAdapter(lineAdapter);
        mAdapter.notifyDataSetChanged();
        lineAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Looks the event's date up among the loaded days; when it matches, only that entry stays
     * selected and its slots are loaded, and when it does not, nothing is loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCalendarEvent(CalendarEvent event) {
        int position = getSelectPositon(event.getEntity());
        if (position >= 0) {
            for (int i = 0; i < topData.size(); i++) {
                BookMettingTop vo = topData.get(i);
                vo.setSelect(false);
                if (i == position) {
                    vo.setSelect(true);
                }
            }
            topAdapter.notifyDataSetChanged();
            setOnSelect(position);
        }
    }

    /**
     * Returns the index of the first day whose booking date, converted by DateUtils, equals
     * entity.date as a string, or -1. Clears the select flag of each entry it passes, including
     * the match.
     */
    public int getSelectPositon(DateEntity entity) {
        for (int i = 0; i < topData.size(); i++) {
            BookMettingTop vo = topData.get(i);
            vo.setSelect(false);
            String date = DateUtils.converDataStringNum(vo.getBookingDate());
            if (StringUtils.equals(date, entity.date + "")) {
                return i;
            }
        }
        return -1;
    }

    @OnClick(R.id.llCalendar)
    public void onCalendarClick() {
        // The calendar screen gets the loaded days as an extra, so it is not opened before they
        // arrive.
        if (topData == null || topData.size() == 0) {
            return;
        }
        Intent intent = new Intent(this, CalendarActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("book_meeting_data", topData);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_none, R.anim.slide_none);
    }

    @Override
    public void onItemClick(int positon) {
        setOnSelect(positon);
    }

    private void topScrollPosition(int position) {

    }

    /**
     * The span is a half-open slot range [start, end): start 2, end 5 covers slots 2, 3 and 4,
     * shown as slot 2's start time to slot 4's end time. Spans outside the slot list are ignored.
     */
    @Override
    public void onTouchUp() {
        int start = timeView.getStratTime();
        int end = timeView.getEndTime();
        if (start < 0 || start > data.size() - 1 || end < 0 || end > data.size()) {
            return;
        }
        // Blocks onBookClick until getAmount returns a price for this new span.
        amountLoaded = false;
        mAdapter.setTime(start, end);
        mAdapter.notifyDataSetChanged();
        String week = DateUtils.getWeek(topData.get(datePosition).getWeek());
        String date = DateUtils.converDataMMDD(topData.get(datePosition).getBookingDate());
        String startTime = data.get(start).getStartTime();
        String endTime = data.get(end - 1).getEndTime();
        // bookMsg is null until a day's slots have loaded, in which case only the label is
        // updated.
        if (bookMsg != null) {
            bookMsg.setSelectDate(getPositionDate(datePosition));
            bookMsg.setSelectStartTime(startTime);
            bookMsg.setSelectEndTime(endTime);
            bookMsg.setWeek(topData.get(datePosition).getWeek());
        }
        tvSelectTime.setText(week + " " + date + " " + startTime + "-" + endTime);
        getAmount(startTime, endTime);
    }

    /**
     * getPositionDate updates the panels as a side effect; a day with no positive booking date
     * loads nothing and leaves datePosition unchanged.
     */
    private void setOnSelect(int position) {
        topScrollPosition(position);
        if (getPositionDate(position) > 0) {
            getTimeList(getPositionDate(position));
            datePosition = position;
        }
    }

    /**
     * Returns the booking date at position, or 0 when the list is empty or position is past its
     * end. A day with a status other than 1 shows the full notice, hides the bottom bar and picker
     * and clears the list's selection, but still returns its date.
     */
    private long getPositionDate(int position) {
        long usedDate = 0L;
        if (topData != null && topData.size() > 0) {
            if (position < topData.size()) {
                BookMettingTop vo = topData.get(position);
                if (vo.getStatus() != 1) {
                    vBookCenter.setVisibility(View.VISIBLE);
                    tvBookFull.setVisibility(View.VISIBLE);
                    vBookBottom.setVisibility(View.GONE);
                    if (mAdapter != null) {
                        mAdapter.setTime(-1, -1);
                    }
                    timeView.setVisibility(View.INVISIBLE);
                } else {
                    tvBookFull.setVisibility(View.GONE);
                    vBookBottom.setVisibility(View.VISIBLE);
                }
                usedDate = vo.getBookingDate();
            }
        }
        return usedDate;
    }

    /**
     * Asks for the bookable days of this id; an empty or missing dateList leaves the screen
     * hidden.
     */
    private void getCalendarData() {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("isJson", "1");
        params.put("id", id);
        Biz.getMeettingBookDate(mContext, new Biz.Listener() {
            @Override
            public void onError(String msg) {

            }

            @Override
            public void onNetWorkError(String msg) {
                ToastUtils.showShortTost(mContext, msg);
            }

            @Override
            public void onSuccess(JSONObject json) {
                Gson gson = new Gson();
                ArrayList<BookMettingTop> data = gson.fromJson(json.optString("dateList"), new TypeToken<List<BookMettingTop>>() {
                }.getType());
                if (data == null || data.size() <= 0) {
                    return;
                }
                topData.clear();
                topData.addAll(data);
                // The first day is selected and loaded at once, so the screen opens on it.
                topData.get(0).setSelect(true);
                topAdapter.notifyDataSetChanged();
                setOnSelect(0);
                tvDayNum.setText(topData.size() + "天");
            }
        }, params);
    }

    /**
     * Loads the slots for one day, given as the booking date value sent as a string.
     */
    private void getTimeList(long usedDate) {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("isJson", "1");
        params.put("id", id);
        params.put("usedDate", usedDate + "");
        Biz.getBookList(mContext, new Biz.Listener() {
            @Override
            public void onError(String msg) {

            }

            @Override
            public void onNetWorkError(String msg) {
                ToastUtils.showShortTost(mContext, msg);
            }

            @Override
            public void onSuccess(JSONObject json) {
                Gson gson = new Gson();
                bookMsg = gson.fromJson(json.toString(), new TypeToken<MeetingBookMsg>() {
                }.getType());
                amountLoaded = false;
                // A missing slot list becomes an empty list so the size check below does not fail.
                data = gson.fromJson(json.optString("spaceProductUsedList"), new TypeToken<List<MettingTime>>() {
                }.getType());
                if (data == null) {
                    data = new ArrayList<MettingTime>();
                }
                // The picker is reset and hidden until initTimeView shows it again for the new
                // day.
                scroll.scrollTo(0, 0);
                timeView.setVisibility(View.INVISIBLE);
                // With no slots the method returns before the lists are rebuilt or the center
                // panel is shown.
                if (data.size() <= 0) {
                    return;
                }
                // Opens the picker at the first slot with status 1; if none has it, the picker
                // stays hidden.
                for (int i = 0; i < data.size(); i++) {
                    MettingTime time = data.get(i);
                    if (time.getStatus() == 1) {
                        initTimeView(i);
                        break;
                    }
                }
                initList();
                vBookCenter.setVisibility(View.VISIBLE);
            }
        }, params);
    }

    /**
     * Prices the span from startTime to endTime on the currently selected day; the answer is
     * stored into bookMsg and shown in the bottom bar.
     */
    private void getAmount(String startTime, String endTime) {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("isJson", "1");
        params.put("id", id);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("usedDate", getPositionDate(datePosition) + "");
        Biz.getMeetingPrice(mContext, new Biz.Listener() {
            @Override
            public void onError(String msg) {
            }

            @Override
            public void onNetWorkError(String msg) {
                ToastUtils.showShortTost(mContext, msg);
            }

            @Override
            public void onSuccess(JSONObject json) {
                // optString gives an empty string for a missing key, which clears the matching
                // label.
                String timeInterval = json.optString("timeInterval");
                String amount = json.optString("amount");
                bookMsg.setTimeInterval(timeInterval);
                bookMsg.setAmount(amount);
                // From here onBookClick may pass bookMsg on.
                amountLoaded = true;
                if (!StringUtils.isEmpty(timeInterval)) {
                    tvSelectHour.setText(timeInterval);
                } else {
                    tvSelectHour.setText("");
                }
                if (!StringUtils.isEmpty(amount)) {
                    tvSelectAmount.setText(amount);
                } else {
                    tvSelectAmount.setText("");
                }
            }
        }, params);
    }
}
