/*
 * Base adapter for the cleaning lists. It counts and returns CleaningType items, and getView only
 * inflates the layout chosen at construction, because there is no per-row data to bind. The
 * package-list subclasses differ only in the layout id they pass to the protected constructor.
 */
package com.seldator.station.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.seldator.station.R;
import com.seldator.station.model.CleaningType;

import java.util.List;

/**
 * Rows of the cleaning service list (CleaningServiceActivity). CleaningType carries no data yet:
 * the screen fills the list with empty placeholders, so every row is the layout as inflated.
 */
public class CleaningApdaper extends BaseAdapter {
    List<CleaningType> data;
    Context context;
    LayoutInflater inflater;
    /**
     * Fixed at construction, so every row of one adapter uses the same layout.
     */
    private final int layoutId;

    public CleaningApdaper(Context cxt, List<CleaningType> data) {
        this(cxt, data, R.layout.item_cleaning_service);
    }

    /** The package lists use the same rows with their own layout. */
    protected CleaningApdaper(Context cxt, List<CleaningType> data, int layoutId) {
        this.data = data;
        this.context = cxt;
        this.layoutId = layoutId;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public CleaningType getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // A recycled view is returned untouched, since no item data is written to any row.
            view = View.inflate(context, layoutId, null);
        }
        return view;
    }
}
