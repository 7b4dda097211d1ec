/*
 * Renders time-limit entries as footer rows of a FooterStatusRecyclerViewAdapter with no headers,
 * using layout_time_limit_item_lib. Each row shows a status label from the enable flag, the
 * zero-padded start time and week names for the start and stop days. Toggle and delete taps go to
 * an OnLegacyTimeLimitActionListener with the row position. setItems swaps in the caller's list
 * and clearItems empties that same list; both call notifyDataSetChanged, except that clearItems
 * skips it for an empty or null list.
 */
package com.talvatia.smarthome.activity.limit.adapter.old;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.wss.common.messages.AppConfig2;
import com.talvatia.smarthome.base.wss.common.adapter.FooterStatusRecyclerViewAdapter;
import com.talvatia.smarthome.base.wss.common.base.BaseViewHolder;
import com.talvatia.smarthome.model.TimeLimitData;

import java.util.ArrayList;
import java.util.List;

public class TimeLimitAdapter extends FooterStatusRecyclerViewAdapter {

    Context context;
    /**
     * Starts empty; setItems may replace it with any list, including null, which getFooterCount
     * treats as zero rows.
     */
    List<TimeLimitData.DataBean.WifiTimeSwitchBean> timeLimits = new ArrayList<>();
    OnLegacyTimeLimitActionListener listener;

    @Override
    protected final int getHeaderCount() {
        return 0;
    }

    @Override
    protected final int getFooterCount() {
        if (timeLimits == null) {
            return 0;
        }
        return timeLimits.size();
    }

    @Override
    protected final RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    protected final RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_time_limit_item_lib, parent, false);
        return new LegacyTimeLimitViewHolder(inflate);
    }

    @Override
    protected final void bindHeaderViewHolder(RecyclerView.ViewHolder holder) {

    }

    final class LegacyTimeLimitViewHolder extends BaseViewHolder {

        /**
         * statusView holds the enable state as text, beside the time and day views.
         */
        TextView startView, endView, repeatsView, toggleView, deleteView, repeatStartView, statusView;

        public LegacyTimeLimitViewHolder(View view) {
            super(view);
            startView = view.findViewById(R.id.start_tv);
            endView = view.findViewById(R.id.end_tv);
            repeatsView = view.findViewById(R.id.repeats_tv);
            toggleView = view.findViewById(R.id.start_btn);
            deleteView = view.findViewById(R.id.delete_btn);
            repeatStartView = view.findViewById(R.id.repeat_start_tv);
            statusView = view.findViewById(R.id.status_tv);
        }
    }

    // pads single digits with a leading zero
    private static String checkViewType(int value) {
        // 7 gives "07" and 45 gives "45".
        if (value < 10) {
            return "" + "0" + value;
        }
        return "" + value;
    }

    @Override
    protected final void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        LegacyTimeLimitViewHolder holder = (LegacyTimeLimitViewHolder) viewHolder;
        // A null entry is skipped, so the recycled row keeps whatever text and listeners it last
        // had.
        TimeLimitData.DataBean.WifiTimeSwitchBean limitBean = timeLimits.get(position);
        if (limitBean != null) {
            int enable = limitBean.getEnable();
            // enable 0 shows R.string.close, and any other value shows R.string.open.
            if (enable == 0) {
                holder.statusView.setText(context.getString(R.string.close));
            } else {
                holder.statusView.setText(context.getString(R.string.open));
            }

            // only the start time is shown here
            int startHour = limitBean.getStartHour();

            int startMinute = limitBean.getStartMinuter();

            String sHour = checkViewType(startHour);

            String sMinute = checkViewType(startMinute);

            // For example, startHour 6 with startMinute 0 gives "06:00".
            holder.startView.setText(sHour + ":" + sMinute);

            holder.repeatsView.setText("" + AppConfig2.getWeekName(context, limitBean.getStopDay()));
            holder.repeatStartView.setText("" + AppConfig2.getWeekName(context, limitBean.getStartDay()));

            // position and enable are fixed at bind time; the listener gets these values even if
            // the list has changed since.
            holder.toggleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    listener.onToggle(position, enable);
                }
            });

            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    listener.onDelete(position);
                }
            });
        }
    }

    public TimeLimitAdapter(Context context, OnLegacyTimeLimitActionListener listener) {
        this.context = context;
        this.listener = listener;
    }


    /**
     * Does nothing for a null or already empty list, so no refresh happens then; otherwise it
     * clears in place, which also empties a list the caller passed to setItems, since the
     * reference is shared.
     */
    public final void clearItems() {
        if (timeLimits != null && timeLimits.size() > 0) {
            timeLimits.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps the caller's list reference instead of copying it, so later edits by the caller show
     * on the next count or bind.
     */
    public final void setItems(List<TimeLimitData.DataBean.WifiTimeSwitchBean> items) {
        this.timeLimits = items;
        notifyDataSetChanged();
    }

    public interface OnLegacyTimeLimitActionListener {
        void onToggle(int position, int enable);

        void onDelete(int position);
    }

}
