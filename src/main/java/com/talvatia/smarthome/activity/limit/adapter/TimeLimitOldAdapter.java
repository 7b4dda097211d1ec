/*
 * Renders time-limit entries as footer rows of a FooterStatusRecyclerViewAdapter that reports no
 * header rows. Each row shows zero-padded start and end times, week names for the start and stop
 * days, and a toggle label chosen from the entry's enable flag. Taps on the toggle and delete
 * views go, with the row position, to an OnTimeLimitActionListener. The public timeLimits list is
 * read on every count and bind, so callers edit it directly; nothing in this class notifies the
 * RecyclerView.
 */
package com.talvatia.smarthome.activity.limit.adapter;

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

public class TimeLimitOldAdapter extends FooterStatusRecyclerViewAdapter {

    Context context;
    /**
     * Public and replaceable; a null list yields zero rows in getFooterCount.
     */
    public List<TimeLimitData.DataBean.WifiTimeSwitchBean> timeLimits = new ArrayList<>();
    OnTimeLimitActionListener listener;

    public TimeLimitOldAdapter(Context context, OnTimeLimitActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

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
        // Returns null because getHeaderCount reports no headers.
        return null;
    }

    @Override
    protected final RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_time_limit_item_lib_old, parent, false);
        return new TimeLimitViewHolder(inflate);
    }

    @Override
    protected final void bindHeaderViewHolder(RecyclerView.ViewHolder holder) {

    }

    @Override
    protected final void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TimeLimitViewHolder holder = (TimeLimitViewHolder) viewHolder;
        // position indexes timeLimits directly; a null entry leaves the recycled row's previous
        // text and click listeners in place.
        TimeLimitData.DataBean.WifiTimeSwitchBean limitBean = timeLimits.get(position);
        if (limitBean != null) {
            int enable = limitBean.getEnable();

            int startHour = limitBean.getStartHour();
            int endHour = limitBean.getStopHour();

            int startMinute = limitBean.getStartMinuter();
            int endMinute = limitBean.getStopMinuter();

            // For example, startHour 8 with startMinute 5 gives "08:05", and endHour 22 with
            // endMinute 30 gives "22:30".
            String sHour = checkViewType(startHour);
            String eHour = checkViewType(endHour);

            String sMinute = checkViewType(startMinute);
            String eMinute = checkViewType(endMinute);

            holder.startView.setText(sHour + ":" + sMinute);
            holder.endView.setText(eHour + ":" + eMinute);

            // repeatsView carries the stop day and repeatStartView the start day, both as week
            // names.
            holder.repeatsView.setText("" + AppConfig2.getWeekName(context, limitBean.getStopDay()));
            holder.repeatStartView.setText("" + AppConfig2.getWeekName(context, limitBean.getStartDay()));
            // enable 0 shows the R.string.open label, and any other value shows
            // R.string.forbidden.
            if (enable == 0) {
                holder.toggleView.setText(context.getString(R.string.open));
            } else {
                holder.toggleView.setText(context.getString(R.string.forbidden));
            }
            // position and enable are captured at bind time, so if the list changes without a
            // rebind the listener receives the old index and flag.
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

    final class TimeLimitViewHolder extends BaseViewHolder {

        TextView startView, endView, repeatsView, toggleView, deleteView, repeatStartView;

        public TimeLimitViewHolder(View view) {
            super(view);
            startView = view.findViewById(R.id.start_tv);
            endView = view.findViewById(R.id.end_tv);
            repeatsView = view.findViewById(R.id.repeats_tv);
            toggleView = view.findViewById(R.id.start_btn);
            deleteView = view.findViewById(R.id.delete_btn);
            repeatStartView = view.findViewById(R.id.repeat_start_tv);
        }
    }

    // pads single digits with a leading zero
    private static String checkViewType(int value) {
        // 5 gives "05" and 10 gives "10"; only values below 10 get the extra zero, so 100 stays
        // "100".
        if (value < 10) {
            return "" + "0" + value;
        }
        return "" + value;
    }

    /**
     * onToggle receives the enable value shown at bind time, leaving the caller to work out the
     * new state; onDelete receives only the position.
     */
    public interface OnTimeLimitActionListener {
        void onToggle(int position, int enable);

        void onDelete(int position);
    }

}
