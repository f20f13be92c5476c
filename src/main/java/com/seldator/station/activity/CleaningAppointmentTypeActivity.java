/*
 * Shows a cleaning appointment form in one of two variants, chosen by the int extra "type": 0
 * shows the llNormalType section and any other value shows rlDepthType. ButterKnife binds the
 * views in onCreate before initViews reads them, and onDestroy unbinds them. initViews prefills
 * the phone from Config and makes the address row open the address choice list. It also attaches a
 * touch listener and a length watcher to the content box, so the box can scroll inside its parent
 * and keep a 200-character counter. getRepairAddress fetches work-space addresses through Biz and
 * passes the first one to updateRepairAddress.
 */
package com.seldator.station.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.seldator.station.Config;
import com.seldator.station.R;
import com.seldator.station.model.RepairAddressType;
import com.seldator.station.model.RepairTime;
import com.seldator.station.model.RepairType;
import com.seldator.station.network.Biz;
import com.seldator.station.util.ActivityStartUtils;

import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

public class CleaningAppointmentTypeActivity extends GActivity implements View.OnTouchListener {
    /**
     * Any value other than 0 selects the depth branch in initViews, not only 1.
     */
    int mType = 0;//0 日常； 1 深度

    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cleaning_nomal_appointment);
        // setContentView has to come first so the ids exist for binding, and binding has to come
        // before initViews, which dereferences the bound fields.
        unbinder = ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields, and a second unbind throws IllegalStateException.
        unbinder.unbind();
    }

    private void initViews() {
        // A missing extra falls back to 0, so the normal variant is the default.
        mType = getIntent().getIntExtra("type", 0);
        if (mType == 0) {
            setNavigationTitle("日常保洁", "");
            llNormalType.setVisibility(View.VISIBLE);
            rlDepthType.setVisibility(View.GONE);
        } else {
            setNavigationTitle("深度保洁", "");
            llNormalType.setVisibility(View.GONE);
            rlDepthType.setVisibility(View.VISIBLE);
        }
        edPhone.setText(Config.getInstance(mContext).getUserPhone());
        edContent.setOnTouchListener(this);
        edContent.addTextChangedListener(new EditChangedListener());
        rlAddressSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStartUtils.startAddressChoiceListActivity(mContext);
            }
        });
    }


    @Override
    protected void onClickNavigationBtnAction(View view) {
    }

    @BindView(R.id.rlAddressSpace)
    RelativeLayout rlAddressSpace;

    private void startChoiceAddress() {

    }

    @BindView(R.id.edPhone)
    EditText edPhone;
    @BindView(R.id.edContact)
    EditText edContact;
    //深度清洗
    @BindView(R.id.rlDepthType)
    LinearLayout rlDepthType;
    @BindView(R.id.tvDepthType)
    TextView tvDepthType;
    //日常清洗
    @BindView(R.id.llNormalType)
    LinearLayout llNormalType;
    @BindView(R.id.edTimeCount)
    EditText edTimeCount;
    @BindView(R.id.edContent)
    EditText edContent;
    @BindView(R.id.tvCount)
    TextView tvCount;


    private void getDepthTypeList(final int type, String pid) {

    }

    /**
     * The request has no parameters; on success the "list" string is parsed as an array of
     * RepairAddressType.
     */
    private void getRepairAddress() {
        Hashtable<String, Object> params = new Hashtable<>();
        Biz.getWorkSpaceAddress(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                List<RepairAddressType> rets = JSON.parseArray(json.optString("list", ""), RepairAddressType.class);
                // The null and size checks mean a missing or empty list leaves the address
                // untouched.
                if (rets != null && rets.size() > 0) {//默认选择第一条数据
                    updateRepairAddress(rets.get(0));
                }
            }

            // Both failure callbacks do nothing, so a failed request keeps whatever address is
            // already shown.
            @Override
            public void onError(String msg) {
            }

            @Override
            public void onNetWorkError(String msg) {
            }
        }, params);
    }

    private boolean checkFromData() {
        return true;
    }

    /**
     * Returns null when checkFromData rejects the form, so callers must check for null before
     * sending.
     */
    private Hashtable<String, Object> buildFromData(String imgUrl) {
        if (!checkFromData()) {
            return null;
        }
        return new Hashtable<>();
    }

    private void clearPageData() {
    }

    private void updateRepairAddress(RepairAddressType obj) {
    }


    private void showSingleChoiceKeyDialog(final int type, List<RepairType> data) {
    }


    private void setRepairTime(RepairTime obj) {
    }

    /**
     * While edContent has scrollable content, the parent is told not to intercept, so a drag
     * scrolls the text instead of the outer container. Interception is handed back on ACTION_UP.
     * Returning false lets the EditText still handle the event for focus and cursor placement.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getId() == R.id.edContent) {
            if (canVerticalScroll(edContent)) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return false;
    }

    /**
     * Compares the text layout's height with the visible area inside the compound padding.
     * Example: layout 600, view 300, padding 20 and 20 give an extent of 260 and a difference of
     * 340, so scrollY 0 returns true. A layout of 200 gives a difference of -60, and scrollY 0
     * returns false.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // Only an exact fit lands here; content shorter than the view gives a negative difference,
        // which the final test rejects while scrollY is 0.
        if (scrollDifference == 0) {
            return false;
        }

        // True if the view is already scrolled down, or if it is still at least two pixels above
        // the bottom: with a difference of 340, scrollY 0 to 338 qualify.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     * Keeps the content length at no more than charMaxNum, updating tvCount and trimming text that
     * is entered past the limit.
     */
    class EditChangedListener implements android.text.TextWatcher {
        private CharSequence temp;//监听前的文本
        private int editStart;//光标开始位置
        private int editEnd;//光标结束位置
        private final int charMaxNum = 200;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the current length over the limit; after a trim, the setText in
            // afterTextChanged fires this again, so the counter ends on the trimmed length.
            tvCount.setText(s.length() + "/" + charMaxNum);
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = edContent.getSelectionStart();
            editEnd = edContent.getSelectionEnd();
            // On overflow, removes the selected range plus the characters before it that go past the limit. setText runs
            // this watcher again, so the cursor is set back afterwards.
            if (temp.length() > charMaxNum) {
                Toast.makeText(getApplicationContext(), R.string.feedback_tip_max, Toast.LENGTH_LONG).show();
                // Example: the limit is 200 and the text has reached 205 with the cursor at 150
                // and no selection. The excess is 5, so characters 145 to 150 are deleted and the
                // cursor goes back to 145.
                int excess = temp.length() - charMaxNum;
                s.delete(editStart - excess, editEnd);
                int tempSelection = editStart - excess;
                edContent.setText(s);
                edContent.setSelection(tempSelection);
            }
        }
    };

}
