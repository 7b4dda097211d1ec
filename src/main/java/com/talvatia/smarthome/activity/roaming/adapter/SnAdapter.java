/*
 * Lists plain serial-number strings, each in a row labelled with the localized serial-number
 * prefix and a radio button that a click on the row toggles. Selection lives only in the row views
 * and is not reported outward.
 */
package com.talvatia.smarthome.activity.roaming.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.smarthome.R;

import java.util.List;

public class SnAdapter extends RecyclerView.Adapter {

    /**
     * Must be set before the adapter is attached, because getItemCount reads its size directly.
     */
    List<String> serialNumbers;

    @Override
    public int getItemCount() {
        return serialNumbers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates a different row layout from the device adapter's, but with the same view ids.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_repeat_limit_item_lib, parent, false);
        return new SnViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SnViewHolder viewHolder = (SnViewHolder) holder;

        final String sn = serialNumbers.get(position);
        // For example, with sn "A1" the label is the sn_no string, then ":", then A1, with no
        // space between them.
        viewHolder.snText.setText(context.getString(R.string.sn_no)+":"+sn);
        // A tap on a RadioButton can only check it, so the row click also provides unchecking.
        viewHolder.layout.setOnClickListener(v -> {
            if (!viewHolder.checkBox.isChecked()) {
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);
            }
        });

        viewHolder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {

        });
    }

    /**
     * Used both to inflate rows and to resolve the label, so it must be set before any binding.
     */
    Context context;


    final class SnViewHolder extends RecyclerView.ViewHolder {
        TextView snText;
        RadioButton checkBox;
        RelativeLayout layout;

        public SnViewHolder(View itemView) {
            super(itemView);
            this.snText = (TextView) itemView.findViewById(R.id.week_tv);
            this.layout = (RelativeLayout) itemView.findViewById(R.id.layout_week);
            this.checkBox = (RadioButton) itemView.findViewById(R.id.week_rb);
        }
    }
}
