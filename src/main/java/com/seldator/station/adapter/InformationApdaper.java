/*
 * Binds news items into list rows with recycled views: getView creates or reuses a ViewHolder kept
 * in the view tag, and setHolderData fills it from the RecmdModel at that position. The picture is
 * handed to ImageLoad, and the title and relative time fall back to empty strings. The tag label
 * gets a rounded outline drawn in code from the item's own colours. Every branch writes each view,
 * so a recycled row never shows another item's values.
 */
package com.seldator.station.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldator.station.R;
import com.seldator.station.model.RecmdModel;
import com.seldator.station.util.DateUtils;
import com.seldator.station.util.ImageLoad;
import com.seldator.station.util.StringUtils;

import java.util.List;

/**
 * News rows drawn like the home news card: picture, title, an outlined tag and a relative time.
 * Taps are handled by the list's item click listener, which reads getItem.
 */
public class InformationApdaper extends BaseAdapter {
    List<RecmdModel> data;
    Context context;
    LayoutInflater inflater;

    public InformationApdaper(Context cxt, List<RecmdModel> data) {
        this.data = data;
        this.context = cxt;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public RecmdModel getItem(int i) {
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
            view = View.inflate(context, R.layout.item_information, null);
            holder.ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
            holder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            holder.tvTag = (TextView) view.findViewById(R.id.tvTag);
            holder.tvTime = (TextView) view.findViewById(R.id.tvTime);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        setHolderData(holder, i);
        return view;
    }

    private void setHolderData(ViewHolder holder, int position) {
        RecmdModel item = getItem(position);
        ImageLoad.loadImage(context, holder.ivIcon, item.imageUrl);
        holder.tvTitle.setText(item.mainTitle == null ? "" : item.mainTitle);
        // time is epoch milliseconds as text; timeString takes seconds.
        if (!StringUtils.isEmpty(item.time)) {
            // Worked example: the text "90000" parses to 90000 and divides to 90 before
            // formatting.
            holder.tvTime.setText(DateUtils.timeString(Long.parseLong(item.time) / 1000));
        } else {
            holder.tvTime.setText("");
        }
        if (item.tagInfo != null && !StringUtils.isEmpty(item.tagInfo.content)) {
            // Same defaults as the home card when a colour is missing or cannot be parsed.
            int bgColor = Color.parseColor("#f9a018");
            int txColor = Color.parseColor("#f9a018");
            try {
                // Both colours are parsed in one try, so if the background parses but the text
                // colour does not, the outline keeps the parsed colour while the text keeps the
                // default.
                bgColor = Color.parseColor(item.tagInfo.fontBackground);
                txColor = Color.parseColor(item.tagInfo.fontColor);
            } catch (Exception e) {

            }
            // Outline only: a 2 pixel stroke in the tag's background colour with 8 pixel corners,
            // and no fill colour is set.
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(8f);
            gd.setStroke(2, bgColor);
            holder.tvTag.setBackground(gd);
            holder.tvTag.setTextColor(txColor);
            holder.tvTag.setText(item.tagInfo.content);
            holder.tvTag.setVisibility(View.VISIBLE);
        } else {
            // Text is cleared as well as hidden, so a recycled row shows no old tag if it is later
            // made visible.
            holder.tvTag.setText("");
            holder.tvTag.setVisibility(View.GONE);
        }
    }

    class ViewHolder {
        ImageView ivIcon;
        TextView tvTitle;
        TextView tvTag;
        TextView tvTime;
    }
}
