/*
 * Shows one image cell per RecmdModel in a list held by reference, for a Gallery-style view. Each
 * cell is inflated once, with its ImageView cached in a holder stored in the view's tag. Each bind
 * then loads the item's image URL through ImageLoad, falling back to a default icon. getScale
 * gives a size factor that halves with each step away from the center.
 */
package com.seldator.station.view.gallery;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.seldator.station.R;
import com.seldator.station.model.RecmdModel;
import com.seldator.station.util.ImageLoad;

import java.util.List;

public class GImageAdapter extends BaseAdapter {

    public boolean createReflectedImages() {
        return true;
    }

    /**
     * Ignores focus and the sign of offset: offset 0 gives 1.0, offset -1 gives 0.5 and offset 2
     * gives 0.25.
     */
    public float getScale(boolean focused, int offset) {
        /* Formula: 1 / (2 ^ offset) */
        return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
    }

    private Context context;
    private List<RecmdModel> mImageIds;

    public GImageAdapter(Context c, List<RecmdModel> list) {
        context = c;
        this.mImageIds = list;
    }


    /**
     * A null list counts as empty, so getView is never asked for a position in it.
     */
    public int getCount() {
        return mImageIds != null ? mImageIds.size() : 0;
    }

    public RecmdModel getItem(int position) {
        return mImageIds.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a fresh view is inflated and given a holder; a recycled view brings its holder back
        // through the tag set in this branch.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_gallery_item1, null);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
            Gallery.LayoutParams params = new Gallery.LayoutParams(ViewUtil.Dp2Px(context,170), ViewUtil.Dp2Px(context,170));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        RecmdModel markerItem = getItem(position);
        // Both branches set the image, so a recycled cell never keeps the previous item's picture,
        // and a null element still shows the default icon.
        if (markerItem == null) {
            viewHolder.img.setImageResource(R.mipmap.def_pic_icon);
        } else {
            ImageLoad.setIconGlide(context, viewHolder.img, markerItem.imageUrl, R.mipmap.def_pic_icon);
        }

        return convertView;
    }

    private Resources getResources() {
        return null;
    }

    private static class ViewHolder {
        ImageView img;
    }
}
