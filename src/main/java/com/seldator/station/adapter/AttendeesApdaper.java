/*
 * Adapts a list of OrderPeople, passed in by the caller, to rows of name and phone, reusing row
 * views through a ViewHolder kept in the view tag.
 */
package com.seldator.station.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldator.station.R;
import com.seldator.station.model.OrderPeople;
import com.seldator.station.util.StringUtils;

import java.util.ArrayList;

/**
 * Attendees of a booked meeting, one row each with name and phone; read only.
 */
public class AttendeesApdaper extends BaseAdapter {
    ArrayList<OrderPeople> data;
    Context context;
    LayoutInflater inflater;

    public AttendeesApdaper(Context cxt, ArrayList<OrderPeople> data) {
        this.data = data;
        this.context = cxt;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows rather than failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public OrderPeople getItem(int i) {
        // No null check here; getCount already reports zero for a null list, so no row is asked
        // for.
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids change when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The holder keeps the two view lookups out of repeated binds.
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_attendees, null);
            holder.tvName = (TextView) view.findViewById(R.id.tvName);
            holder.tvPhone = (TextView) view.findViewById(R.id.tvPhone);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        setHolderData(holder, i);
        return view;
    }

    private void setHolderData(ViewHolder holder, int position) {
        OrderPeople item = getItem(position);
        // Empty or missing values set an empty text, so a recycled row never keeps the previous
        // person's name or phone.
        if (!StringUtils.isEmpty(item.getName())) {
            holder.tvName.setText(item.getName());
        } else {
            holder.tvName.setText("");
        }
        if (!StringUtils.isEmpty(item.getPhone())) {
            holder.tvPhone.setText(item.getPhone());
        } else {
            holder.tvPhone.setText("");
        }
    }

    class ViewHolder {
        TextView tvName;
        TextView tvPhone;
    }
}
