/*
 * Backs the install-point list: one header row showing the selected device's name, then one row
 * per device, or a single no-data row when the list is empty. The activity controls the data: it
 * clears the adapter, adds a list, sets selectedDevice and selectMode, then notifies.
 * Long-pressing a row asks for confirmation, then reports the row position and current mode
 * through OnItemActionListener, which decides where the deletion is stored.
 */
package com.talvatia.smarthome.activity.newinstall_select;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.wss.common.adapter.FooterStatusRecyclerViewAdapter;
import com.talvatia.smarthome.base.wss.common.base.BaseViewHolder;
import com.talvatia.smarthome.base.wss.common.utils.ScreenUtils;
import com.talvatia.smarthome.base.wss.common.widget.dialog.remind.RemindDialog;
import com.talvatia.smarthome.model.InstallDeviceData;

import java.util.ArrayList;
import java.util.List;

public class InstallSelectAdapter extends FooterStatusRecyclerViewAdapter {

    /**
     * Rows in display order. Never null: it is created in the constructor and afterwards only
     * cleared or appended to.
     */
    List<InstallDeviceData> devices;
    Context context;
    String listKey = "INSTALL_LIST";

    OnItemActionListener listener;

    /**
     * Device whose name the header shows; null hides the header. The activity sets it and
     * clearDevices resets it.
     */
    InstallDeviceData selectedDevice;

    /**
     * 0 for the current list, 1 for history, as the activity sets it; passed unchanged to the
     * delete listener.
     */
    int selectMode;

    public InstallSelectAdapter(Context context, OnItemActionListener listener){
        super();

        devices = new ArrayList<>();
        this.context = context;
        this.listener = listener;
    }

    /**
     * Clears the rows and the selection and notifies, but only when rows exist; on an empty list
     * the selection is left as it was.
     */
    public void clearDevices() {
        if (devices != null && devices.size() > 0){
            devices.clear();

            selectedDevice = null;

            notifyDataSetChanged();
        }
    }

    /**
     * Appends rather than replaces, so callers clear first; null counts as an empty list. No
     * notification is sent, so the caller must refresh.
     */
    public void addDevices(List<InstallDeviceData> data) {
        if (data == null){
            data = new ArrayList<>();
        }
        if (data != null){
            devices.addAll(data);
        }
    }

    /**
     * Device rows are served through the footer hooks. The count is at least 1 so an empty list
     * still gets one row, which binds as the no-data view: zero devices give 1 row, three give 3.
     */
    @Override
    protected int getFooterCount() {
        if(devices.size() == 0){
            return 1;
        }
        return devices.size();
    }

    /**
     * There is always one header row, even when its content is hidden for lack of a selection.
     */
    @Override
    protected int getHeaderCount() {
        return 1;
    }

    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_install_selected_top_item, parent, false);
        return new TopViewHolder(v);
    }

    @Override
    protected RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_install_select_item, parent, false);
        return new ItemViewHolder(v);
    }

    /**
     * Hides the header's inner layout instead of removing the row, which keeps the row count
     * fixed.
     */
    @Override
    protected void bindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        TopViewHolder viewHolder = (TopViewHolder)holder;

        if(selectedDevice != null){
            viewHolder.topLayout.setVisibility(View.VISIBLE);

            String Name = selectedDevice.getSelectName();

            viewHolder.selectedNameView.setText(Name);
        } else {
            viewHolder.topLayout.setVisibility(View.GONE);
        }
    }

    /**
     * position indexes devices directly; an empty list binds null at 0 to get the no-data layout.
     */
    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder)holder;

        if(devices != null && devices.size() > 0){

            viewHolder.bindItem(devices.get(position), position);
        } else {

            viewHolder.bindItem(null, 0);
        }
    }

    /**
     * Holds the header's name text and the layout whose visibility follows selectedDevice.
     */
    final class TopViewHolder extends BaseViewHolder{

        TextView selectedNameView;

        LinearLayout topLayout;

        public TopViewHolder(View v){
            super(v);

            selectedNameView = (TextView)v.findViewById(R.id.selected_name);

            topLayout = (LinearLayout)v.findViewById(R.id.install_selected_top);

        }
    }

    final class ItemViewHolder extends BaseViewHolder{

        TextView upRateView, downRateView, installNameView, scoreView, ssidNameView;

        LinearLayout pointItemLayout, noDataLayout;

        RelativeLayout pointsLayout;

        /**
         * The layout's own params, saved at creation so that a recycled holder that once served
         * row 0 can restore them.
         */
        ViewGroup.LayoutParams defaultPointParams;

        public ItemViewHolder(View v) {
            super(v);

            upRateView = (TextView)v.findViewById(R.id.up_rate_tv);
            downRateView = (TextView)v.findViewById(R.id.down_rate_tv);
            installNameView = (TextView)v.findViewById(R.id.install_name);
            scoreView = (TextView)v.findViewById(R.id.score_tv);
            pointItemLayout = (LinearLayout)v.findViewById(R.id.install_point_item);
            noDataLayout = (LinearLayout)v.findViewById(R.id.no_data_layout);
            pointsLayout = (RelativeLayout)v.findViewById(R.id.install_points_layout);
            ssidNameView = (TextView)v.findViewById(R.id.ssid_name_tv);

            defaultPointParams = pointItemLayout.getLayoutParams();

        }

        /**
         * Fills one row. With a device it shows rates, names and score and arms long-press delete;
         * without one it shows the no-data layout.
         */
        public void bindItem(InstallDeviceData bean, int position) {

            // Side margin used by the first-row and no-data layouts.
            int margin = ScreenUtils.dpToPx(15);

            if(devices.size() > 0 && bean != null){

                pointsLayout.setVisibility(View.VISIBLE);

                noDataLayout.setVisibility(View.GONE);

                // The first row gets side margins and a negative top margin of the side margin
                // plus 20, pulling it upward. Other rows restore the saved params.
                if(position == 0){
                    LinearLayout.LayoutParams pointParam = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    pointParam.setMargins(margin,-(margin + 20),margin,0);

                    pointItemLayout.setLayoutParams(pointParam);
                } else {
                    pointItemLayout.setLayoutParams(defaultPointParams);
                }

                if(bean != null){
                    String upRate = bean.getUpRate();
                    String downRate = bean.getDownRate();
                    String selectName = bean.getSelectName();
                    // The SSID text shows the device's install name, while the name field shows
                    // its select name.
                    String ssidName = bean.getInstallName();
                    int score = bean.getScore();

                    ssidNameView.setText(ssidName);
                    upRateView.setText(upRate);
                    downRateView.setText(downRate);
                    installNameView.setText(selectName);
                    scoreView.setText(String.valueOf(score));

                    // The listener is replaced on each bind, so a recycled row reports the
                    // position it was last bound at.
                    pointsLayout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {

                            RemindDialog remindDialog = new RemindDialog(context, 3);
                            remindDialog.setConfirmText(context.getString(R.string.sure));
                            remindDialog.setCancelText(context.getString(R.string.cancle));
                            remindDialog.setMessage(context.getString(R.string.if_delete_point));
                            remindDialog.setTitle(context.getString(R.string.remind));
                            remindDialog.cancelListener = new RemindDialog.ButtonListener() {
                                @Override
                                public void onClick(RemindDialog dialog) {
                                    dialog.dismiss();
                                }
                            };
                            remindDialog.confirmListener = new RemindDialog.ButtonListener() {
                                @Override
                                public void onClick(RemindDialog dialog) {
                                    // selectMode is read when the user confirms, not when the row
                                    // was bound.
                                    listener.onDeleteItem(position, selectMode);
                                    dialog.dismiss();
                                }
                            };
                            remindDialog.show();

                            return true;
                        }
                    });
                }
            } else {

                // The empty case uses the first-row params, since the no-data row is always the
                // only row.
                LinearLayout.LayoutParams pointParam = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                pointParam.setMargins(margin,-(margin + 20),margin,0);

                pointItemLayout.setLayoutParams(pointParam);

                noDataLayout.setVisibility(View.VISIBLE);

                pointsLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Implemented by the activity, which removes the item at position and saves the list to the
     * store chosen by selectMode.
     */
    public interface OnItemActionListener {
        void onDeleteItem(int position, int selectMode);
    }
}
