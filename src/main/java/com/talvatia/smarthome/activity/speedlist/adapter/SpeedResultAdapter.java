/*
 * A RecyclerView adapter for speed test history rows, built on FooterStatusRecyclerViewAdapter. It
 * reports no header, and its footer count is the number of results. Its footer holders are
 * inflated from the same history item layout that SpeedListActivity uses. SpeedTestViewHolder
 * looks up the row's views once, when the holder is built. Item binding looks up the result at the
 * given position in the results list.
 */
package com.talvatia.smarthome.activity.speedlist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.wss.common.adapter.FooterStatusRecyclerViewAdapter;
import com.talvatia.smarthome.base.wss.common.base.BaseViewHolder;
import com.talvatia.smarthome.model.SpeedResultData;

import java.util.List;

public class SpeedResultAdapter extends FooterStatusRecyclerViewAdapter {
    List<SpeedResultData> results;
    Context context;

    @Override
    protected final int getHeaderCount() {
        return 0;
    }

    @Override
    protected final RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    protected final void bindHeaderViewHolder(RecyclerView.ViewHolder holder) {

    }

    @Override
    protected final int getFooterCount() {
        // A null list counts as zero rows, so the adapter can report a size before any results are
        // set.
        return results == null ? 0 : results.size();
    }

    @Override
    protected final void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position indexes the results list directly, so it must be at least 0 and below
        // results.size().
        SpeedResultData data = results.get(position);
        SpeedTestViewHolder.prepare();

    }

    @Override
    protected final RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent) {
        // The layout is inflated with no parent and is not attached, so the root's layout params
        // from the XML are not applied.
        View wrapView = LayoutInflater.from(context).inflate(R.layout.layout_speed_test_history_item, null, false);
        return new SpeedTestViewHolder(wrapView);
    }

    /**
     * Caches the row's five views by id when the holder is built, so binding does not have to
     * search the view tree again.
     */
    public static class SpeedTestViewHolder extends BaseViewHolder {
        TextView tvUp;
        TextView tvDown;
        TextView tvDate;
        ImageView ivType;
        LinearLayout llItem;

        public SpeedTestViewHolder(View itemView) {
            super(itemView);

            tvUp = itemView.findViewById(R.id.tv_up);
            tvDown = itemView.findViewById(R.id.tv_down);
            tvDate = itemView.findViewById(R.id.tv_date);
            ivType = itemView.findViewById(R.id.iv_type);
            llItem = itemView.findViewById(R.id.ll_spped_item);
        }

        public static void prepare() {

        }


    }

}
