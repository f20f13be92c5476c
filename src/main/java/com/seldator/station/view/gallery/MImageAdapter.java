/*
 * Binds each RecmdModel in a list, held by reference, to a row showing an icon, a main title and a
 * subtitle. A row is inflated only when no recycled view is offered, and its three child views are
 * cached in a holder kept in the view's tag. Every bind sets all three views, so reused rows carry
 * nothing over. getScale gives a factor that halves with each step of distance.
 */
package com.seldator.station.view.gallery;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldator.station.R;
import com.seldator.station.model.RecmdModel;
import com.seldator.station.util.ImageLoad;
import com.seldator.station.util.StringUtils;

import java.util.List;

public class MImageAdapter extends BaseAdapter {

    private Context context;
    private List<RecmdModel> mData;

    public MImageAdapter(Context c, List<RecmdModel> list) {
        context = c;
        this.mData = list;
    }


    /**
     * A null list counts as empty; getItem does not check it and is reached only for positions
     * below this count.
     */
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    public RecmdModel getItem(int position) {
        return mData.get(position);
    }

    /**
     * The id is the position itself, so it changes whenever items are inserted or reordered.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Example: offset 3 or -3 gives 1 / 8 = 0.125; the focused flag has no effect.
     */
    public float getScale(boolean focused, int offset) {
        /* Formula: 1 / (2 ^ offset) */
        return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The holder's views are looked up once here, and the tag must be set before the view is
        // reused, or the else branch would get no holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_one_01, null);
            viewHolder.vIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            viewHolder.tvSubTitle = (TextView) convertView.findViewById(R.id.tvSubTitle);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        RecmdModel item = getItem(position);
        if (item != null) {
            ImageLoad.setIconGlide(context, viewHolder.vIcon, item.imageUrl, R.mipmap.def_pic_icon);
        } else {
            viewHolder.vIcon.setImageResource(R.mipmap.def_pic_icon);
        }

        // A null item or an empty title writes "" rather than skipping the call, because a
        // recycled row would otherwise show the previous item's title.
        if (item != null && !StringUtils.isEmpty(item.mainTitle)) {
            viewHolder.tvTitle.setText(item.mainTitle);
        } else {
            viewHolder.tvTitle.setText("");
        }

        // Follows the same rule as the title, so a missing subtitle clears the text left from an
        // earlier item.
        if (item != null && !StringUtils.isEmpty(item.subTitle)) {
            viewHolder.tvSubTitle.setText(item.subTitle);
        } else {
            viewHolder.tvSubTitle.setText("");
        }

        return convertView;
    }

    private Resources getResources() {
        return null;
    }

    private static class ViewHolder {
        ImageView vIcon;
        TextView tvTitle;
        TextView tvSubTitle;
    }
}
