/*
 * Shows the industries as a picker list and returns the tapped one through an event. getView
 * reuses row views through a holder kept in the view tag and fills in the name. It also binds a
 * click listener on each row. The listener posts an IndustryEvent on the default EventBus, then
 * finishes the hosting activity, so the screen subscribed to that event receives the choice.
 */
package com.seldator.station.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldator.station.R;
import com.seldator.station.activity.IndustryListActivity;
import com.seldator.station.eventbus.IndustryEvent;
import com.seldator.station.model.CompanyIndustry;
import com.seldator.station.util.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Industry picker rows. Tapping one posts it as an IndustryEvent (id, name) to the company form
 * and closes the picker.
 */
public class IndustryApdaper extends BaseAdapter {
    /**
     * Held as given, not copied; getCount treats a null list as empty.
     */
    List<CompanyIndustry> data;
    IndustryListActivity mActivity;
    LayoutInflater inflater;

    public IndustryApdaper(IndustryListActivity activity, List<CompanyIndustry> data) {
        this.data = data;
        this.mActivity = activity;
        inflater = LayoutInflater.from(mActivity);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public CompanyIndustry getItem(int i) {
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
            view = View.inflate(mActivity, R.layout.item_industry, null);
            holder.tvName = (TextView) view.findViewById(R.id.tvName);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Final so the click listener below can capture the item at this position; each rebind
        // replaces the listener left on a reused row.
        final CompanyIndustry item = getItem(i);
        if (!StringUtils.isEmpty(item.getName())) {
            holder.tvName.setText(item.getName());
        } else {
            // Cleared explicitly so a recycled row does not keep the previous industry's name.
            holder.tvName.setText("");
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new IndustryEvent(item.getId(), item.getName()));
                mActivity.finish();
            }
        });
        return view;
    }

    class ViewHolder {
        TextView tvName;
    }
}
