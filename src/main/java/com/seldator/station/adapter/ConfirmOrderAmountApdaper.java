/*
 * Binds each OrderPrice to an item_order_amount row showing its name and amount, reusing rows
 * through a ViewHolder. Both texts are written on every bind and set empty when missing. The
 * amount is shown as the exact text it carries, with no formatting or sign added here.
 */
package com.seldator.station.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldator.station.R;
import com.seldator.station.model.OrderPrice;
import com.seldator.station.util.StringUtils;

import java.util.ArrayList;

/**
 * Price breakdown of an order (confirm, detail and refund screens): one line per charge or
 * deduction, its name on the left and its amount text on the right.
 */
public class ConfirmOrderAmountApdaper extends BaseAdapter {
    /**
     * Held as passed, so callers that change it must notify the adapter.
     */
    ArrayList<OrderPrice> data;
    Context context;
    LayoutInflater inflater;

    public ConfirmOrderAmountApdaper(Context cxt, ArrayList<OrderPrice> data) {
        this.data = data;
        this.context = cxt;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no breakdown rows appear.
        return data == null ? 0 : data.size();
    }

    @Override
    public OrderPrice getItem(int i) {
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
            view = View.inflate(context, R.layout.item_order_amount, null);
            holder.tvName = (TextView) view.findViewById(R.id.tvName);
            holder.tvAmount = (TextView) view.findViewById(R.id.tvAmount);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        OrderPrice item = getItem(i);
        if (!StringUtils.isEmpty(item.getName())) {
            holder.tvName.setText(item.getName());
        } else {
            holder.tvName.setText("");
        }
        if (!StringUtils.isEmpty(item.getAmount())) {
            // Shown as is: any currency symbol or minus sign for a deduction must already be in
            // the string.
            holder.tvAmount.setText(item.getAmount());
        } else {
            holder.tvAmount.setText("");
        }
        return view;
    }

    class ViewHolder {
        TextView tvName;
        TextView tvAmount;
    }
}
