/*
 * Binds a list of MeetingPosition items to an AdapterView, one screen_loc_item row each, showing
 * the project name, a highlighted or plain bordered background, and an icon when the item's
 * isEnter flag is 1. setData swaps the backing list without refreshing. setSelect records the one
 * highlighted index and calls notifyDataSetChanged, so every visible row is rebound with the new
 * highlight. getView reuses rows through a ViewHolder kept in the view's tag and passes binding to
 * hideData.
 */
package com.seldator.station.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldator.station.R;
import com.seldator.station.model.MeetingPosition;
import com.seldator.station.util.StringUtils;
import com.seldator.station.util.ViewBgUtils;

import java.util.ArrayList;

public class MeetingScreenAdapter extends BaseAdapter {
    /**
     * Replaced wholesale by setData; a null list is allowed and gives a count of zero.
     */
    ArrayList<MeetingPosition> data = new ArrayList<>();
    Activity mActivity;
    /**
     * Index of the highlighted row. It starts at 0, so the first row is highlighted until
     * setSelect is called.
     */
    int selectPosition;

    public MeetingScreenAdapter(Activity ctx) {
        mActivity = ctx;
    }

    public void setData(ArrayList<MeetingPosition> s) {
        data = s;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem always returns null and getItemId always returns 0, so the row position is the
        // only key into the data.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mActivity, R.layout.screen_loc_item, null);
            holder.bgLayout = (RelativeLayout) convertView.findViewById(R.id.rlBgLayout);
            holder.name = (TextView) convertView.findViewById(R.id.tvName);
            holder.my = (ImageView) convertView.findViewById(R.id.ivMy);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        hideData(holder, position);

        return convertView;
    }


    public void setSelect(int i) {
        selectPosition = i;
        notifyDataSetChanged();
    }

    /**
     * Every branch sets the text, colour, background and icon visibility, so a recycled row never
     * keeps values from the item it showed before.
     */
    private void hideData(ViewHolder holder, int position) {
        final MeetingPosition vo = data.get(position);
        if (!StringUtils.isEmpty(vo.getProjectName())) {
            holder.name.setText(vo.getProjectName());
        } else {
            holder.name.setText("");
        }

        if (selectPosition == position) {
            holder.name.setTextColor(ContextCompat.getColor(mActivity, R.color.color_ee4351));
            new ViewBgUtils().setBg(holder.bgLayout, "#fff6f6", "#ee4351", 1, 2);
        }else{
            holder.name.setTextColor(ContextCompat.getColor(mActivity, R.color.nlstfont_sub));
            new ViewBgUtils().setBg(holder.bgLayout, "#ffffff", "#dadada", 1, 2);
        }

        if (vo.getIsEnter() == 1) {
            holder.my.setVisibility(View.VISIBLE);
        } else {
            holder.my.setVisibility(View.GONE);
        }

    }

    class ViewHolder {
        TextView name;
        RelativeLayout bgLayout;
        ImageView my;
    }

}
