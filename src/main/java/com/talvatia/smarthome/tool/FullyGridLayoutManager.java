package com.talvatia.smarthome.tool;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * A three-column grid that shows all its rows (measured in full, no scrolling of its own), for a
 * RecyclerView inside a ScrollView.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context) {
        super(context, 3);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
