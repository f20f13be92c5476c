/*
 * Pages through a list of keys, one page per KeyInfo, showing its name or 未知 when the name is
 * empty. The constructor inflates all page views once and keeps them in views, in the same order
 * as data. instantiateItem adds the cached view for a position to the container and returns it as
 * the page key; destroyItem removes it again, so page views are reused rather than rebuilt.
 * setCurPosition recolors the names to mark the current page.
 */
package com.seldator.station.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldator.station.R;
import com.seldator.station.model.KeyInfo;

import java.util.ArrayList;
import java.util.List;

public class CardDBoKeyAdapter extends PagerAdapter{


    Context context;
    LayoutInflater inflater;
    List<KeyInfo> data;
    /**
     * One inflated view per key, indexed like data; left empty when the key list is null.
     */
    List<View> views;

    public List<KeyInfo>getKeyInfos() {
        return data;
    }

    public CardDBoKeyAdapter(Context cxt, List<KeyInfo> keyInfoList) {
        this.context = cxt;
        this.data = keyInfoList;
        inflater = LayoutInflater.from(context);
        views = new ArrayList<>();
        if (keyInfoList != null) {
            View view;
            TextView name;
            for (KeyInfo item : keyInfoList) {
                view = inflater.inflate(R.layout.activity_carddobo_open_item, null);
                name = (TextView) view.findViewById(R.id.name);
                name.setText(TextUtils.isEmpty(item.getName()) ? "未知" : item.getName());
                views.add(view);
            }
        }
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Returns -1 when the list is null or the position is out of range.
     */
    public int getDeviceId(int postion) {
        int result = -1;
        if (data != null && postion>=0 && postion<data.size()) {
            result = data.get(postion).getDeviceId();
        }
        return result;
    }

    /**
     * Returns null in the same cases in which getDeviceId returns -1.
     */
    public KeyInfo getKeyInfo(int postion) {
        KeyInfo result = null;
        if (data != null && postion>=0 && postion<data.size()) {
            result = data.get(postion);
        }
        return result;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page is keyed by its own view, so comparing identity is enough.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    public void setCurPosition(int curPosition) {
        int len = views.size();
        TextView name;
        // The views persist across page changes, so every page's name is recolored on each call:
        // the current position gets one color and all the others get another.
        for (int i=0; i<len; i++) {
            name = (TextView) views.get(i).findViewById(R.id.name);
            if (curPosition == i) {
                name.setTextColor(Color.parseColor("#60c3ac"));
            } else {
                name.setTextColor(Color.parseColor("#999999"));
            }
        }
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }
}
