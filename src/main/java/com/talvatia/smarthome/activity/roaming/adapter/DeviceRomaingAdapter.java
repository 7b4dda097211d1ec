/*
 * Shows a list of device records as rows with a serial number, name, type, picture and a radio
 * button, and reports every check change to the listener along with that row's serial number. The
 * caller fills the public devices list and sets selectAll. Neither takes effect until rows are
 * bound again, because onBindViewHolder reads both and uses selectAll to set each row's check
 * state. The context passed to the constructor inflates the rows.
 */
package com.talvatia.smarthome.activity.roaming.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.wss.common.utils.ImageLoader;
import com.talvatia.smarthome.model.DeviceRomaintContentData;

import java.util.ArrayList;
import java.util.List;

public class DeviceRomaingAdapter extends RecyclerView.Adapter {

    /**
     * Rows are bound from this list by position. A null entry skips all binding, so a recycled row
     * keeps whatever it showed before.
     */
    public List<DeviceRomaintContentData> devices = new ArrayList<>();

    /**
     * Read only when a row is bound, so changing it affects only rows that are bound afterwards.
     */
    public boolean selectAll;

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView add the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_repeat_limit_item, parent, false);
        return new DeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DeviceViewHolder viewHolder = (DeviceViewHolder) holder;

        final DeviceRomaintContentData device = devices.get(position);
        if (device != null) {
            final String sn = device.getSN();
            viewHolder.snText.setText(sn);

            // The name is cleared explicitly so a recycled row does not keep the previous device's
            // name. The picture is cleared below for the same reason.
            if (device.getDeviceName() != null && device.getDeviceName().length() > 0) {
                viewHolder.nameText.setText(device.getDeviceName());
            } else {
                viewHolder.nameText.setText("");
            }
            viewHolder.typeText.setVisibility(View.VISIBLE);
            viewHolder.typeText.setText(device.getDeviceType());
            if (device.getDevicePic() != null && device.getDevicePic().length() > 0) {
                ImageLoader.loadImage(viewHolder.picImage, device.getDevicePic());
            } else {
                viewHolder.picImage.setImageDrawable(null);
            }

            // Tapping a RadioButton can only check it, so a click on the row toggles it in both
            // directions.
            viewHolder.layout.setOnClickListener(v -> {
                if (!viewHolder.checkBox.isChecked()) {
                    viewHolder.checkBox.setChecked(true);
                } else {
                    viewHolder.checkBox.setChecked(false);
                }
            });

            // Replaced on each bind so a recycled holder reports its current device's serial
            // number. It is set before the step below, so that step's state change also reaches
            // the listener.
            viewHolder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> listener.onItemChecked(sn, isChecked));

            // Every bind overwrites the check state from selectAll, so a row's own check is lost
            // once it scrolls away and is bound again.
            if (selectAll) {
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);
            }
        }
    }

    /**
     * Gets the serial number and new state for each change, whether it comes from a tap, a row
     * click or a bind.
     */
    DeviceRomaingAdapter.OnItemCheckedListener listener;

    public DeviceRomaingAdapter(Context context, DeviceRomaingAdapter.OnItemCheckedListener listener) {
        this.listener = listener;
        this.context = context;

    }

    Context context;

    public interface OnItemCheckedListener {
        void onItemChecked(String sn, boolean isChecked);
    }

    final class DeviceViewHolder extends RecyclerView.ViewHolder {
        TextView snText;
        RadioButton checkBox;
        RelativeLayout layout;
        TextView typeText;
        ImageView picImage;
        TextView nameText;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            this.snText = (TextView) itemView.findViewById(R.id.week_tv);
            this.layout = (RelativeLayout) itemView.findViewById(R.id.layout_week);
            this.checkBox = (RadioButton) itemView.findViewById(R.id.week_rb);
            this.nameText = itemView.findViewById(R.id.name_tv);
            this.typeText = itemView.findViewById(R.id.type_tv);
            this.picImage = itemView.findViewById(R.id.niv_pic);
        }
    }
}
