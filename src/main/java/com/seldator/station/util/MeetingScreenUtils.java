/*
 * Shows a popup below an anchor view where the user builds a meeting filter: pick one project from
 * a grid, toggle a history flag, and set a count with minus and plus buttons or by typing. showPop
 * seeds these choices from the filter saved by MeetingScreenUtil and wires every control. On send,
 * it packs the choice into a new MeetingScreen and hands it to OnDialogClick.onItemClick without
 * saving it. selectPosition, selectHistory and num are shared by the click handlers and the grid
 * listener. setDada must be called before showPop, because the grid and the saved-project lookup
 * read the list at that time.
 */
package com.seldator.station.util;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seldator.station.R;
import com.seldator.station.adapter.MeetingScreenAdapter;
import com.seldator.station.model.MeetingPosition;
import com.seldator.station.model.MeetingScreen;
import com.seldator.station.view.MyGridView;

import java.util.ArrayList;

public class MeetingScreenUtils implements AdapterView.OnItemClickListener {
    /**
     * Used to inflate the layout, resolve colours and read the saved filter.
     */
    Activity mActivity;

    public MeetingScreenUtils(Activity context) {
        mActivity = context;
    }

    LinearLayout llBg;
    LinearLayout llMsg;
    MyGridView gvLocation;
    TextView tvHistory;
    LinearLayout llNum;
    LinearLayout llSub;
    LinearLayout llAdd;
    EditText etNum;
    TextView tvCancel;
    TextView tvSend;
    LinearLayout llLoc;
    OnDialogClick onDialogClick;
    /**
     * Projects shown in the grid; setDada replaces this reference with the caller's list.
     */
    ArrayList<MeetingPosition> data = new ArrayList<MeetingPosition>();

    /**
     * Returns this so setup calls can be chained before showPop.
     */
    public MeetingScreenUtils setDada(ArrayList<MeetingPosition> dada) {
        this.data = dada;
        return this;
    }

    public MeetingScreenUtils setOnDialogClick(OnDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
        return this;
    }


    /**
     * Index into data of the chosen project, with -1 meaning none. It is set from the saved
     * filter, by grid clicks and by cancel.
     */
    int selectPosition = -1;
    boolean selectHistory = false;
    /**
     * Last count read from etNum; readNum falls back to this value when the text is not a number.
     */
    int num = 0;
    MeetingScreenAdapter mAdapter;

    public void showPop(View view) {
        View contentView = mActivity.getLayoutInflater().inflate(
                R.layout.screen_pop, null);
        // The popup is as wide as the device and as tall as the device height minus 100dp.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                DisplayUtil.getDeviceWidthHeight()[0], DisplayUtil.getDeviceWidthHeight()[1] - DisplayUtil.dipToPixel(100));
        // Focusable so that etNum can take keyboard input. Outside touches do not dismiss the
        // popup, so it closes through llBg or send.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.update();
        llBg = (LinearLayout) contentView.findViewById(R.id.llBg);

        llMsg = (LinearLayout) contentView.findViewById(R.id.llMsg);
        gvLocation = (MyGridView) contentView.findViewById(R.id.gvLocation);
        tvHistory = (TextView) contentView.findViewById(R.id.tvHistory);
        llNum = (LinearLayout) contentView.findViewById(R.id.llNum);
        llSub = (LinearLayout) contentView.findViewById(R.id.llSub);
        llAdd = (LinearLayout) contentView.findViewById(R.id.llAdd);
        etNum = (EditText) contentView.findViewById(R.id.etNum);
        tvCancel = (TextView) contentView.findViewById(R.id.tvCancel);
        tvSend = (TextView) contentView.findViewById(R.id.tvSend);
        llLoc = (LinearLayout) contentView.findViewById(R.id.llLoc);
        // Seed the popup's state from the last saved filter.
        MeetingScreen ms = MeetingScreenUtil.getScreen(mActivity);
        selectHistory = ms.isHistory();
        num = ms.getNum();
        etNum.setText("" + num);
        if (ms.getPosition() != null) {
            MeetingPosition selectP = ms.getPosition();
            MeetingPosition mp;
            // Projects are matched to the saved one by id with no break, so with duplicate ids the
            // last match wins. If nothing matches, selectPosition keeps its prior value, which is
            // -1 on the first show.
            for (int i = 0; i < data.size(); i++) {
                mp = data.get(i);
                if (StringUtils.equals(mp.getProjectId(), selectP.getProjectId())) {
                    selectPosition = i;
                }
            }
        }
        setHistory();
        ViewBgUtils vbu = new ViewBgUtils();
        vbu.setBg(llNum, "#ffffff", "#dadada", 1, 2);
        mAdapter = new MeetingScreenAdapter(mActivity);
        mAdapter.setData(data);
        mAdapter.setSelect(selectPosition);
        // With no projects, the location section is hidden entirely.
        if (data == null || data.size() == 0) {
            llLoc.setVisibility(View.GONE);
        } else {
            llLoc.setVisibility(View.VISIBLE);

        }
        gvLocation.setAdapter(mAdapter);
        gvLocation.setOnItemClickListener(this);
        // Setting the text again and calling showNumColor colours the initial count, because the
        // text watcher is only attached after the popup is shown.
        etNum.setText("" + num);
        showNumColor();
        tvHistory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectHistory = !selectHistory;
                setHistory();
            }
        });
        llSub.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // readNum first picks up any typed value, so typing "5" and pressing minus gives
                // 4. The button only decrements from 2 or more, so it stops at 1, and values of 0
                // or below are left as they are.
                num = readNum();
                if (num > 1) {
                    num--;
                    etNum.setText("" + num);
                }
            }
        });
        llAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The count has no upper bound here and increments from whatever readNum returns.
                num = readNum();
                num++;
                etNum.setText("" + num);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel resets every choice to its empty default but leaves the popup open.
                selectHistory = false;
                setHistory();
                selectPosition = -1;
                mAdapter.setSelect(selectPosition);
                num = 0;
                etNum.setText("" + num);
            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onDialogClick != null) {
                    // The count is read again so that a typed value with no button press is still
                    // sent. Any index outside the current list, including -1, sends an empty
                    // MeetingPosition instead of a project.
                    num = readNum();
                    MeetingScreen ms = new MeetingScreen();
                    if (selectPosition >= 0 && selectPosition < data.size()) {
                        ms.setPosition(data.get(selectPosition));
                    } else {
                        ms.setPosition(new MeetingPosition());
                    }
                    ms.setHistory(selectHistory);
                    ms.setNum(num);
                    onDialogClick.onItemClick(ms);
                }
                // Dismisses even when no listener is set, which in turn fires the dismiss listener
                // below.
                popupWindow.dismiss();
            }
        });
        // Runs on every close, whether from send or a backdrop tap.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (onDialogClick != null) {
                    onDialogClick.onDismiss();
                }
            }
        });
        // Swallow clicks on the content so they don't reach the dismissing background
        llMsg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        // Tapping the backdrop around the content closes the popup.
        llBg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.showAsDropDown(view, 0, 0);
        // Attached after the popup is shown, so the earlier setText calls did not trigger it;
        // showNumColor was called by hand for them.
        etNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showNumColor();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * A positive count is shown in the highlight colour, and zero or below in the secondary
     * colour. Non-numeric text, such as an empty field while typing, throws inside the try and
     * leaves the colour unchanged.
     */
    private void showNumColor() {
        try {
            int tempSelectNum = Integer.parseInt(etNum.getText().toString());
            if (tempSelectNum > 0) {
                etNum.setTextColor(ContextCompat.getColor(mActivity, R.color.color_ee4351));
            } else {
                etNum.setTextColor(ContextCompat.getColor(mActivity, R.color.nlstfont_sub));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the typed count, or the last known num when the text is empty or not an integer; for
     * example, an empty field returns the previous value.
     */
    private int readNum() {
        try {
            return Integer.parseInt(etNum.getText().toString());
        } catch (NumberFormatException e) {
            return num;
        }
    }

    /**
     * Restyles tvHistory to match selectHistory. It must be called after every change to that
     * flag, because the view does not track the state itself.
     */
    private void setHistory() {
        if (selectHistory) {
            ViewBgUtils vbu = new ViewBgUtils();
            vbu.setBg(tvHistory, "#fff6f6", "#ee4351", 1, 2);
            tvHistory.setTextColor(ContextCompat.getColor(mActivity, R.color.color_ee4351));
        } else {
            ViewBgUtils vbu = new ViewBgUtils();
            vbu.setBg(tvHistory, "#ffffff", "#dadada", 1, 2);
            tvHistory.setTextColor(ContextCompat.getColor(mActivity, R.color.nlstfont_sub));
        }
    }

    /**
     * A grid tap only records the index and moves the adapter highlight; nothing is reported until
     * tvSend is pressed.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mAdapter.setSelect(position);
        selectPosition = position;


    }

    /**
     * Receives the popup's result. onItemClick gets the built filter on send, and onDismiss runs
     * on every close.
     */
    public interface OnDialogClick {
        void onItemClick(MeetingScreen meetingScreen);

        void onDismiss();
    }

}
