/*
 * Binds day numbers from weekItems to rows that hold a label and a radio button, using displayMode
 * to choose between week-name and day-name text from AppConfig2. Each tap on a row flips that
 * row's radio button.
 */
package com.talvatia.smarthome.activity.limit.adapter.old;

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

import java.util.List;

public class RepeatAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * 0 selects AppConfig2.getWeekName labels, and any other value selects getDayName.
     */
    int displayMode;
    /**
     * Row count and labels come straight from this list: one row per entry, in list order,
     * duplicates included.
     */
    List<Integer> weekItems;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_repeat_limit_item_lib, parent, false);
        return new LegacyWeekViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderType, int position) {
        LegacyWeekViewHolder holder = (LegacyWeekViewHolder) holderType;

        final int day = weekItems.get(position);
        if (displayMode == 0) {
            // The "" + prefix turns whatever AppConfig2 returns into the String set on the label.
            holder.nameView.setText("" + AppConfig2.getWeekName(context, day));
        } else {
            holder.nameView.setText("" + AppConfig2.getDayName(context, day));
        }

        // The click covers the whole row layout, so a tap outside the radio still toggles it, and
        // a second tap unchecks it, which a RadioButton does not do on its own.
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
                RepeatAdapter holder1 = RepeatAdapter.this;
            }
        });
    }

    @Override
    public int getItemCount() {
        return weekItems.size();
    }

    /**
     * Looks up the same name_tv, layout_week and week_rb views as RepeatOldAdapter's holder, since
     * both inflate layout_repeat_limit_item_lib.
     */
    final class LegacyWeekViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout weekLayout;
        TextView nameView;
        RadioButton weekRadio;

        public LegacyWeekViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.name_tv);
            weekLayout = view.findViewById(R.id.layout_week);
            weekRadio = view.findViewById(R.id.week_rb);
        }
    }
}
