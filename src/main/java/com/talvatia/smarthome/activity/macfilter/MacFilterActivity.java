/*
 * Shows a device's MAC filter block list and lets the user release a device from it. loadData
 * binds the views, builds the adapter and asks the presenter for the list. The presenter answers
 * through showMacList, showError or showToast, and each of these stops the pull-to-refresh
 * spinner. Releasing a device sends the remaining MACs as the new list, and the response redraws
 * the screen through the same showMacList path. The device serial and company id are read from
 * UserPrefs for every request.
 */
package com.talvatia.smarthome.activity.macfilter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.macfilter.contract.MacFilterContract;
import com.talvatia.smarthome.activity.macfilter.contract.MacFilterPresenter;
import com.talvatia.smarthome.base.wss.common.base.ActionBarActivity;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.widget.ISwipeRefreshLayout;
import com.talvatia.smarthome.model.device.MacFilterData;
import com.talvatia.smarthome.model.device.MacFilterData.MacBean;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class MacFilterActivity extends ActionBarActivity implements SwipeRefreshLayout.OnRefreshListener, MacFilterContract.MacFilterView {

    RecyclerView recyclerView;
    ISwipeRefreshLayout swiperefreshlayout;
    LinearLayout llNodata;
    /**
     * Backing list for the adapter, read by each release click at the moment of the click;
     * showMacList swaps in the server's list and onRefresh empties it.
     */
    List<MacBean> macs = new ArrayList<>();
    SuperAdapter adapter;


    /**
     * Left empty because the views are looked up in loadData, which must run before any presenter
     * callback touches them.
     */
    @Override
    protected final void initViews() {
    }


    @Override
    protected final BasePresenter createPresenter() {
        return new MacFilterPresenter();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_mac_fileter;
    }

    @Override
    public final void showMacList(MacFilterData macFilterData) {
        swiperefreshlayout.setRefreshing(false);
        // The list is drawn only when the filter switch is 2, the value that updateMacFilter
        // sends; null data or any other value leaves the current views as they are.
        if (macFilterData != null && macFilterData.getMacFilterSwitch() == 2) {
            final List<MacBean> macBeans = macFilterData.getMac();
            // A null or empty MAC list shows the no-data view.
            if (macBeans != null && macBeans.size() > 0) {
                llNodata.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // The field is replaced rather than filled, so later release clicks build their
                // list from this server response.
                macs = macBeans;
                adapter.setData(macs);
                adapter.notifyDataSetChanged();
            } else {
                llNodata.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void showError(String jsonData) {
        swiperefreshlayout.setRefreshing(false);
        // The message is appended directly to the MAC filter label, with no separator added here.
        DialogUtils.showShortToast(this, getString(R.string.mac_filter) + jsonData);
    }

    @Override
    public final void showToast(String error_msg) {
        swiperefreshlayout.setRefreshing(false);
        DialogUtils.showShortToast(this, getString(R.string.mac_filter) + error_msg);
    }

    @Override
    protected final void loadData() {
        // Views must be bound before the fetch at the end of this method, because every view
        // callback touches swiperefreshlayout.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        llNodata = (LinearLayout) findViewById(R.id.ll_nodata);
        swiperefreshlayout = (ISwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        setCenterTitleRes(R.string.black_device);
        swiperefreshlayout.setOnRefreshListener(this);

        adapter = new SuperAdapter(MacFilterActivity.this, macs, R.layout.layout_connect_device_item) {
            @Override
            public void onBind(Object viewHolder, int viewType, int layoutPosition, final Object o) {
                SuperViewHolder holder = (SuperViewHolder) viewHolder;
                final MacBean deviceData = (MacBean) o;
                // A null or empty host name falls back to the unknown device type label.
                if (deviceData.getHostName() != null && !deviceData.getHostName().equals("")) {
                    holder.setText(R.id.tv_device_name, deviceData.getHostName());
                } else {
                    holder.setText(R.id.tv_device_name, getString(R.string.unknow_device_type));
                }
                // The connected-device item layout is reused, so its radio, rate and detail views
                // are hidden and its action button is relabelled as a release button.
                final TextView tvConnectRadio = (TextView) holder.findViewById(R.id.tv_connect_radio);
                tvConnectRadio.setVisibility(View.INVISIBLE);

                final LinearLayout llRate = (LinearLayout) holder.findViewById(R.id.ll_rate);
                llRate.setVisibility(View.INVISIBLE);

                final TextView tvForbidden = (TextView) holder.findViewById(R.id.tv_forbidden);
                tvForbidden.setText(getString(R.string.release_device));

                final TextView tvDetailShow = (TextView) holder.findViewById(R.id.tv_condition_care);
                tvDetailShow.setVisibility(View.INVISIBLE);
                holder.setOnClickListener(R.id.tv_forbidden, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Send every blocked MAC except the one being released
                        List<String> list = new ArrayList<String>();
                        if (macs != null && macs.size() > 0) {
                            for (MacBean mac : macs) {
                                if (mac != null) {
                                    // Exclusion is by object identity, not by MAC text: with macs
                                    // A, B, C and B released, the list sent is [A, C], and
                                    // releasing the only entry sends an empty list.
                                    if (mac != deviceData) {
                                        list.add(mac.getMac());
                                    }
                                }
                            }
                        }
                        // If these preferences are unset, the empty defaults are passed through to
                        // the request unchanged.
                        String sn = UserPrefs.getString("sn", "");
                        String companyId = UserPrefs.getString("key_company_id", "");
                        ((MacFilterPresenter) presenter).updateMacFilter(sn, companyId, list);
                    }
                });
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(MacFilterActivity.this));
        recyclerView.setAdapter(adapter);
        String sn = UserPrefs.getString("sn", "");
        String companyId = UserPrefs.getString("key_company_id", "");
        ((MacFilterPresenter) presenter).fetchMacFilter(sn, companyId);
    }


    @Override
    public void onRefresh() {
        // Both the field and the adapter are emptied before the refetch, so the screen is blank
        // until a callback arrives, and it stays blank if the response has a switch value other
        // than 2.
        this.macs.clear();
        this.adapter.clear();
        String sn = UserPrefs.getString("sn", "");
        String companyId = UserPrefs.getString("key_company_id", "");
        ((MacFilterPresenter) presenter).fetchMacFilter(sn, companyId);
    }
}
