/*
 * Feeds a list of RepairType options into item_choice_repair rows, each holding one
 * CheckedTextView. The row's view is cached in a ViewHolder tag for reuse. Each bind writes the
 * option's name, or an empty string when the name is missing, so a recycled row shows no stale
 * text.
 */
package com.seldator.station.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.seldator.station.R;
import com.seldator.station.model.RepairType;
import com.seldator.station.util.StringUtils;

import java.util.List;

/**
 * Options of the repair single-choice dialog (room, fault, goods or time), one name per row. The
 * row is a CheckedTextView, so the dialog's list marks the checked option itself.
 */
public class ChoiceRepairApdaper extends BaseAdapter {
    List<RepairType> data;
    Context context;
    LayoutInflater inflater;

    public ChoiceRepairApdaper(Context cxt, List<RepairType> data) {
        this.data = data;
        this.context = cxt;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, giving zero options.
        return data == null ? 0 : data.size();
    }

    @Override
    public RepairType getItem(int i) {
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
            // Inflating against the parent with attachToRoot false keeps the row's layout params
            // from the XML, and leaves attaching the row to the list itself.
            view = inflater.inflate(R.layout.item_choice_repair, viewGroup, false);
            holder.tvName = (CheckedTextView) view.findViewById(R.id.tvName);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        RepairType item = getItem(i);
        // Only the name is shown: time options carry their raw value in desc.
        if (!StringUtils.isEmpty(item.getName())) {
            holder.tvName.setText(item.getName());
        } else {
            holder.tvName.setText("");
        }
        return view;
    }

    class ViewHolder {
        CheckedTextView tvName;
    }
}
