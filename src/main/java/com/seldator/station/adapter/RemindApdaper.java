/*
 * Shows the reminder choices with recycled rows, each holding its text and a tick mark. The
 * adapter only reads each Remind's content and isSelect flag. The owning screen changes the flags
 * and calls notifyDataSetChanged so the tick moves.
 */
package com.seldator.station.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldator.station.R;
import com.seldator.station.model.Remind;
import com.seldator.station.util.StringUtils;

import java.util.List;

/**
 * Meeting reminder options with a tick on the selected one. Selection itself is kept on the
 * Remind items by the screen, which also handles the taps.
 */
public class RemindApdaper extends BaseAdapter {
    List<Remind> data;
    Context context;
    LayoutInflater inflater;

    public RemindApdaper(Context cxt, List<Remind> data) {
        this.data = data;
        this.context = cxt;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Remind getItem(int i) {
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
            view = View.inflate(context, R.layout.item_remind, null);
            holder.tvContent = (TextView) view.findViewById(R.id.tvContent);
            holder.ivSelect = (ImageView) view.findViewById(R.id.ivSelect);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Remind item = getItem(i);
        if (!StringUtils.isEmpty(item.getContent())) {
            holder.tvContent.setText(item.getContent());
        } else {
            // Cleared explicitly so a recycled row loses the previous option's text.
            holder.tvContent.setText("");
        }
        // Set on every bind so a reused row drops a tick left by the option it showed before; if
        // several items are flagged true, each one shows a tick.
        holder.ivSelect.setVisibility(item.isSelect() ? View.VISIBLE : View.GONE);
        return view;
    }

    class ViewHolder {
        TextView tvContent;
        ImageView ivSelect;
    }
}
