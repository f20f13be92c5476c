/*
 * Shows a full-width popup list of sort options below an anchor view and reports the tapped
 * option. showPop highlights the option whose sort code equals the stored "meeting_sort_id" value.
 * A tap passes the row index and that option's content text to OnDialogClick, then closes the
 * popup. This class only reads "meeting_sort_id" and never writes it.
 */
package com.seldator.station.util;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.seldator.station.R;
import com.seldator.station.adapter.MeetingSortAdapter;
import com.seldator.station.model.MeetingSort;
import com.seldator.station.view.MyListView;

import java.util.ArrayList;

public class MeetingSortUtils {
    Activity mActivity;
    OnDialogClick onDialogClick;

    public MeetingSortUtils setOnDialogClick(OnDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
        return this;
    }


    public interface OnDialogClick {
        void onItemClick(int i, String data);

        void onDismiss();
    }

    /**
     * The list is held by reference and read both when showPop builds the adapter and later when a
     * row is tapped.
     */
    public MeetingSortUtils(Activity context, ArrayList<MeetingSort> data) {
        mActivity = context;
        this.data = data;
    }

    /**
     * This initializer runs before the constructor body, so the empty list is always replaced by
     * the constructor's argument.
     */
    ArrayList<MeetingSort> data = new ArrayList<MeetingSort>();


    public void showPop(View view) {
        View contentView = mActivity.getLayoutInflater().inflate(
                R.layout.sort_pop, null);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                DisplayUtil.getDeviceWidthHeight()[0], DisplayUtil.getDeviceWidthHeight()[1] - DisplayUtil.dipToPixel(100));
        popupWindow.setFocusable(true);
        // Unlike the filter popup, this one allows outside touches as well as taps on llBg.
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        LinearLayout llBg = (LinearLayout) contentView.findViewById(R.id.llBg);
        MyListView lvSort = (MyListView) contentView.findViewById(R.id.lvSortList);
        MeetingSortAdapter mAdapter = new MeetingSortAdapter(mActivity);
        mAdapter.setData(data);
        // Defaults to "0" when no sort has been stored, so an option whose code is "0" is
        // highlighted by default.
        String meetingSort = SharePerferencesUtil.getStringData(mActivity, "meeting_sort_id", "0");
        MeetingSort msort;
        // There is no break, so setSelect is called for each matching option in order, ending with
        // the last.
        for (int i = 0; i < data.size(); i++) {
            msort = data.get(i);
            if (StringUtils.equals(meetingSort, msort.getSortCode())) {
                mAdapter.setSelect(i);
            }
        }
        lvSort.setAdapter(mAdapter);
        lvSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports the content text, not the sort code, so a caller that needs the code
                // must look it up by the index.
                if (onDialogClick != null) {
                    onDialogClick.onItemClick(position, data.get(position).getContent());
                }
                // Dismissing also fires the dismiss listener, so a caller receives onItemClick and
                // then onDismiss.
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (onDialogClick != null) {
                    onDialogClick.onDismiss();
                }
            }
        });
        llBg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.showAsDropDown(view, 0, 0);

    }

}
