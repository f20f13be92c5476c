/*
 * Reuses CleaningApdaper unchanged, passing only item_cleaning_invalid_pkg as the row layout, so
 * counting, items and row reuse all come from the parent class.
 */
package com.seldator.station.adapter;

import android.content.Context;

import com.seldator.station.R;
import com.seldator.station.model.CleaningType;

import java.util.List;

/**
 * Rows of the expired cleaning package list (CleaninInvalidPkgListActivity), drawn greyed;
 * placeholders as in CleaningApdaper.
 */
public class CleaningInvalidPkgApdaper extends CleaningApdaper {

    public CleaningInvalidPkgApdaper(Context cxt, List<CleaningType> data) {
        super(cxt, data, R.layout.item_cleaning_invalid_pkg);
    }
}
