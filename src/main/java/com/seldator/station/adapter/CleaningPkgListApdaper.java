/*
 * Reuses CleaningApdaper unchanged with item_cleaning_pkg as the row layout, so counting, items
 * and row reuse come from the parent class.
 */
package com.seldator.station.adapter;

import android.content.Context;

import com.seldator.station.R;
import com.seldator.station.model.CleaningType;

import java.util.List;

/**
 * Rows of the cleaning package list (CleaningPkgListActivity), placeholders as in CleaningApdaper.
 */
public class CleaningPkgListApdaper extends CleaningApdaper {

    public CleaningPkgListApdaper(Context cxt, List<CleaningType> data) {
        super(cxt, data, R.layout.item_cleaning_pkg);
    }
}
