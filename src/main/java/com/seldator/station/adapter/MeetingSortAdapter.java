/*
 * Binds a list of MeetingSort options to an AdapterView, one sort_item row each, showing the
 * option's content text in a highlight colour for the selected index and a subdued colour for the
 * others. Rows are reused through a ViewHolder in the view's tag, and hideData does the binding.
 * setData and setSelect only store values, so the caller must refresh the list for either change
 * to show.
 */
package com.seldator.station.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldator.station.R;
import com.seldator.station.model.MeetingSort;
import com.seldator.station.util.StringUtils;

import java.util.ArrayList;

public class MeetingSortAdapter extends BaseAdapter {
    ArrayList<MeetingSort> data = new ArrayList<>();
    Activity mActivity;
    /**
     * Starts at 0, so the first option is drawn as selected until setSelect is called.
     */
    int selectPosition;

    public MeetingSortAdapter(Activity ctx) {
        mActivity = ctx;
    }

    public void setData(ArrayList<MeetingSort> s) {
        data = s;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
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
            convertView = View.inflate(mActivity, R.layout.sort_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.tvSort);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        hideData(holder, position);

        return convertView;
    }


    public void setSelect(int i) {
        // Unlike the meeting-position adapter, this does not call notifyDataSetChanged. Rows
        // already on screen keep their colour until they are bound again.
        selectPosition = i;
    }

    private void hideData(ViewHolder holder, int position) {
        final MeetingSort vo = data.get(position);
        if (!StringUtils.isEmpty(vo.getContent())) {
            holder.name.setText(vo.getContent());
        } else {
            holder.name.setText("");
        }

        // Both branches set the colour, because a recycled row may still carry the highlight from
        // its earlier position.
        if (selectPosition == position) {
            holder.name.setTextColor(ContextCompat.getColor(mActivity, R.color.color_ee4351));
        }else{
            holder.name.setTextColor(ContextCompat.getColor(mActivity, R.color.nlstfont_sub));
        }
    }

    class ViewHolder {
        TextView name;
    }

}
