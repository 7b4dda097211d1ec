/*
 * Shows day numbers as rows, each with a label and a radio button, and reports a row's day to an
 * OnWeekChangeListener whenever that row's radio changes. Callers append days with addWeeks. They
 * can set displayMode and selectedPosition, which each bind reads again. A tap anywhere on a row
 * flips its radio, and that fires the listener.
 */
package com.talvatia.smarthome.activity.limit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.wss.common.messages.AppConfig2;

import java.util.ArrayList;
import java.util.List;

public class RepeatOldAdapter extends RecyclerView.Adapter {

    OnWeekChangeListener listener;
    Context context;
    /**
     * A value of 0 labels rows through AppConfig2.getWeekName, and any other value uses
     * getDayName; a change shows only once rows are bound again.
     */
    public int displayMode;
    /**
     * Row shown checked on bind; -1 (the default) checks none.
     */
    public int selectedPosition = -1;
    List<Integer> weekItems = new ArrayList<>();

    public RepeatOldAdapter(Context context, OnWeekChangeListener listener) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * Appends to the existing entries, keeping duplicates, and does not notify the RecyclerView.
     */
    public final void addWeeks(List<Integer> weeks) {
        this.weekItems.addAll(weeks);
    }

    @Override
    public int getItemCount() {
        return weekItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_repeat_limit_item_lib, parent, false);
        return new WeekViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderType, int position) {
        WeekViewHolder holder = (WeekViewHolder) holderType;

        final int day = weekItems.get(position);
        if (displayMode == 0) {
            holder.nameView.setText("" + AppConfig2.getWeekName(context, day));
        } else {
            holder.nameView.setText("" + AppConfig2.getDayName(context, day));
        }

        // A recycled holder may still carry the previous row's listener; clearing it first stops
        // the setChecked below from reporting that row's day.
        holder.weekRadio.setOnCheckedChangeListener(null);
        holder.weekRadio.setChecked(position == selectedPosition);
        // Flipping the radio here fires the checked listener set below, so one tap both toggles
        // the row and notifies.
        holder.weekLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (!holder.weekRadio.isChecked()) {
                    holder.weekRadio.setChecked(true);
                } else {
                    holder.weekRadio.setChecked(false);
                }
            }
        });

        holder.weekRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Fires for both checking and unchecking; isChecked is not passed on, so the
                // listener learns only which day was touched.
                listener.onWeekChanged(day);
            }
        });
    }

    final class WeekViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout weekLayout;
        TextView nameView;
        RadioButton weekRadio;

        public WeekViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.name_tv);
            weekLayout = view.findViewById(R.id.layout_week);
            weekRadio = view.findViewById(R.id.week_rb);
        }
    }

    /**
     * day is the weekItems value of the touched row, not its position.
     */
    public interface OnWeekChangeListener {
        void onWeekChanged(int day);
    }
}
