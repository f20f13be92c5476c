/*
 * Shows each String of the list in its own item_conference_point cell, recycled through a
 * ViewHolder, with a null entry shown as empty text.
 */
package com.seldator.station.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldator.station.R;

import java.util.List;

/**
 * Facilities of a meeting room (projector, whiteboard...) for the grid on the room detail screen,
 * one name per cell. The list passed in is held, not copied.
 */
public class ConferencePointApdaper extends BaseAdapter {
    /**
     * Because the list is held rather than copied, later changes show only after
     * notifyDataSetChanged is called.
     */
    List<String> data;
    Context context;
    LayoutInflater inflater;

    public ConferencePointApdaper(Context cxt, List<String> data) {
        this.data = data;
        this.context = cxt;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so a room without facilities gives an empty grid.
        return data == null ? 0 : data.size();
    }

    @Override
    public String getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_conference_point, null);
            holder.tvName = (TextView) view.findViewById(R.id.tvName);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        String item = getItem(i);
        // A null entry is written as an empty string, so a recycled cell never keeps the previous
        // facility's name.
        holder.tvName.setText(item == null ? "" : item);
        return view;
    }

    class ViewHolder {
        TextView tvName;
    }
}
