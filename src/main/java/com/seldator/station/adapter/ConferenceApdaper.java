/*
 * Binds MeetingRoom entries to item_conference rows, recycled through a ViewHolder. setHolderData
 * fills every view on each bind and clears those whose value is missing, so recycled rows show
 * nothing stale. The distance line is hidden entirely when there is no distance. A click listener
 * on the row's background layout builds a Bundle with the room id and starts
 * ConferenceDetailActivity through ActivityStartUtils.
 */
package com.seldator.station.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldator.station.R;
import com.seldator.station.activity.ConferenceDetailActivity;
import com.seldator.station.model.MeetingRoom;
import com.seldator.station.util.ActivityStartUtils;
import com.seldator.station.util.ImageLoad;
import com.seldator.station.util.StringUtils;

import java.util.List;

/**
 * Meeting room list: picture, name, size, distance, address and price of each room. Tapping a
 * room opens ConferenceDetailActivity with the room id under "id".
 */
public class ConferenceApdaper extends BaseAdapter {
    List<MeetingRoom> data;
    Context context;
    LayoutInflater inflater;

    public ConferenceApdaper(Context cxt, List<MeetingRoom> data) {
        this.data = data;
        this.context = cxt;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public MeetingRoom getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_conference, null);
            holder.llBgLayout = (LinearLayout) convertView.findViewById(R.id.llBgLayout);
            holder.ivImg = (ImageView) convertView.findViewById(R.id.ivImg);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvSize = (TextView) convertView.findViewById(R.id.tvSize);
            holder.tvDistance = (TextView) convertView.findViewById(R.id.tvDistance);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setHolderData(holder, position);
        return convertView;
    }

    private void setHolderData(ViewHolder holder, int position) {
        // Reads the list directly, which gives the same item as getItem(position).
        final MeetingRoom item = data.get(position);
        // The picture is requested again on every bind, so a recycled row's image is replaced by
        // this room's picture.
        ImageLoad.loadImage(context, holder.ivImg, item.getPicture());
        if (!StringUtils.isEmpty(item.getName())) {
            holder.tvName.setText(item.getName());
        } else {
            holder.tvName.setText("");
        }
        // Same wording as the detail screen: "8人会议室", "距离1.2km".
        if (!StringUtils.isEmpty(item.getEstimateStationNum())) {
            // For example, an estimate of "8" shows "8人会议室"; the value is used as a string and not
            // parsed.
            holder.tvSize.setText(item.getEstimateStationNum() + "人会议室");
        } else {
            holder.tvSize.setText("");
        }
        if (!StringUtils.isEmpty(item.getDistance())) {
            holder.tvDistance.setVisibility(View.VISIBLE);
            // The distance string is appended as it comes, so it must carry its own unit. For
            // example, "1.2km" shows "距离1.2km".
            holder.tvDistance.setText("距离" + item.getDistance());
        } else {
            holder.tvDistance.setText("");
            // GONE instead of blank text, so a room without a distance leaves no empty line in the
            // row.
            holder.tvDistance.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(item.getDetailAddress())) {
            holder.tvAddress.setText(item.getDetailAddress());
        } else {
            holder.tvAddress.setText("");
        }
        if (item.getUnitPrice() != null && !StringUtils.isEmpty(item.getUnitPrice().getAmount())) {
            // A missing symbol becomes an empty string, so an amount of "30" shows as "30" rather
            // than "null30". With "¥", it shows "¥30".
            String symbol = StringUtils.isEmpty(item.getUnitPrice().getCurrencySymbol()) ? "" : item.getUnitPrice().getCurrencySymbol();
            holder.tvPrice.setText(symbol + item.getUnitPrice().getAmount());
        } else {
            holder.tvPrice.setText("");
        }
        // Set again on every bind so the listener opens the room this row shows now.
        holder.llBgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", item.getId());
                ActivityStartUtils.startActivity(context, ConferenceDetailActivity.class, bundle);
            }
        });
    }

    class ViewHolder {
        LinearLayout llBgLayout;
        ImageView ivImg;
        TextView tvName;
        TextView tvSize;
        TextView tvDistance;
        TextView tvAddress;
        TextView tvPrice;
    }
}
