/*
 * Lists the clients connected to a device and lets the user tick some to add to a MAC filter list,
 * with the title chosen by the "MacFilterPolicy" extra. loadData reads the extras, builds the
 * adapter over the shared devices list and asks the presenter for data. ErrorMessages.lastCode
 * picks the source: connectWireless when it is 0, queryFaceDevices otherwise, and the same choice
 * is made again on refresh and on save. The presenter answers through showWirelessData or
 * showFaceDeviceList, which wrap each client in an unchecked CheckNodelinkDeviceData and append it
 * to devices. Saving collects the ticked MACs, appends the MACs passed in "menu_info" and sends
 * the whole list to the presenter. Success, or a device reported as unconnected, ends the screen
 * with RESULT_OK.
 */
package com.talvatia.smarthome.activity.balckmenu;

import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.balckmenu.mvp.Contract;
import com.talvatia.smarthome.activity.balckmenu.mvp.Presenter;
import com.talvatia.smarthome.base.wss.common.base.ActionBarActivity;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.messages.ErrorMessages;
import com.talvatia.smarthome.base.wss.common.utils.DateTimeUtils;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.utils.MiscUtils;
import com.talvatia.smarthome.base.wss.common.widget.ISwipeRefreshLayout;
import com.talvatia.smarthome.model.BlacMenuData;
import com.talvatia.smarthome.model.CheckNodelinkDeviceData;
import com.talvatia.smarthome.model.ConnectWirelessData;
import com.talvatia.smarthome.model.face.FaceBlackList;
import com.talvatia.smarthome.model.face.FaceDeviceList;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

/**
 * 添加黑名单/白名身单
 */
public class AddNodelinkBlackMenuActivity extends ActionBarActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, Contract.View2 {


    @Override
    protected final int getLayoutId() {
        return R.layout.activity_add_black_menu;
    }

    @Override
    protected final void loadData() {
        hideActionBar();
        tv_title = (TextView) findViewById(R.id.tv_title);
        // Defaults to 0 when the extra is absent, and only 2 selects the black-list title. The
        // value is also forwarded unchanged when saving, and when it is 1 it hides clients already
        // in mMenus.
        policy = getIntent().getIntExtra("MacFilterPolicy", 0);
        if (policy == 2) {
            tv_title.setText(getString(R.string.add_black_menu));
        } else {
            tv_title.setText(getString(R.string.add_white_menu));
        }

        recyclerView = (RecyclerView) findViewById(R.id.rv_add_menu);
        rl_nodata = (RelativeLayout) findViewById(R.id.rl_nodata);
        findViewById(R.id.ll_finish).setOnClickListener(this);
        findViewById(R.id.ll_save).setOnClickListener(this);
        refreshLayout = (ISwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        refreshLayout.setOnRefreshListener(this);

        // MACs already in the list; this is null when the extra is absent, which is why every use
        // checks it first.
        mMenus = getIntent().getStringArrayListExtra("menu_info");

        // Rows are bound from the wrapped ClientListBean, and the checkbox state is always taken
        // from the wrapper's flag rather than kept in the view, so recycled rows show the right
        // state.
        adapter = new SuperAdapter<CheckNodelinkDeviceData>(this, devices, R.layout.layout_add_menu_item) {
            @Override
            public void onBind(SuperViewHolder superViewHolder, int i, int i1, CheckNodelinkDeviceData devices) {
                ConnectWirelessData.ClientListBean devicesBean = devices.getDevicesBean();
                TextView tvMac = (TextView) superViewHolder.findViewById(R.id.tv_mac);
                String staticMac = devicesBean.getStaticMac();
                // String concatenation turns a null MAC into the text "null" instead of throwing.
                tvMac.setText(staticMac + "");
                if (devicesBean.getHostName() != null && devicesBean.getHostName().length() > 0) {
                    superViewHolder.setText(R.id.tv_host_name, devicesBean.getHostName());
                } else {
                    superViewHolder.setText(R.id.tv_host_name, AddNodelinkBlackMenuActivity.this.getString(R.string.unknow_device_str));
                }

                TextView tvUP = (TextView) superViewHolder.findViewById(R.id.tv_up);
                TextView tvDOWN = (TextView) superViewHolder.findViewById(R.id.tv_down);

                long txTotalPackageNum = devicesBean.getTxTotalPackageNum();
                long rxTotalPackageNum = devicesBean.getRxTotalPackageNum();
                // Counts are scaled down by powers of 1024 and rounded to two decimals; for
                // example 1,572,864 falls in the first branch and becomes 1.5, 2,048 becomes 2.0,
                // and 900 stays 900.
                if (txTotalPackageNum >= 1024 * 1024) {
                    tvUP.setText(MiscUtils.roundTwoDecimals(txTotalPackageNum / (1024F * 1024F)) + "");
                } else if (txTotalPackageNum >= 1024) {
                    tvUP.setText(MiscUtils.roundTwoDecimals(txTotalPackageNum / (1024F)) + "");
                } else {
                    tvUP.setText(MiscUtils.roundTwoDecimals((double) txTotalPackageNum) + "");
                }

                if (rxTotalPackageNum >= (1024 * 1024)) {
                    tvDOWN.setText(MiscUtils.roundTwoDecimals(rxTotalPackageNum / (1024F * 1024F)) + "");
                } else if (rxTotalPackageNum >= 1024) {
                    tvDOWN.setText(MiscUtils.roundTwoDecimals(rxTotalPackageNum / (1024F)) + "");
                } else {
                    tvDOWN.setText(MiscUtils.roundTwoDecimals((double) rxTotalPackageNum) + "");
                }

                // Radio id 1 gets the g24 string; any other id, including 0, gets g5.
                if (devicesBean.getRadioId() == 1) {
                    ((TextView) superViewHolder.findViewById(R.id.tv_channel)).setText(AddNodelinkBlackMenuActivity.this.getString(R.string.g24));
                } else {
                    ((TextView) superViewHolder.findViewById(R.id.tv_channel)).setText(AddNodelinkBlackMenuActivity.this.getString(R.string.g5));
                }

                TextView tvDateTime = (TextView) superViewHolder.findViewById(R.id.tv_date);
                int uptime = devicesBean.getUptime();
                AddNodelinkBlackMenuActivity activity = AddNodelinkBlackMenuActivity.this;
                // Indices 0 to 3 are read as days, hours, minutes and seconds. Leading zero units
                // are dropped, but zero units after the first non-zero one are kept; for example
                // [0, 2, 0, 9] shows hours, minutes and seconds with minute 0.
                long[] date = DateTimeUtils.splitSeconds(uptime);

                String day = date[0] + "";
                String hour = date[1] + "";
                String minute = date[2] + "";
                String seconds = date[3] + "";

                if (date[0] > 0) {
                    tvDateTime.setText(day + activity.getString(R.string.day_str) + hour + activity.getString(R.string.hour_str) + minute + activity.getString(R.string.minute_str) + seconds + activity.getString(R.string.second_str));
                } else if (date[1] > 0 && date[0] == 0) {
                    tvDateTime.setText(hour + activity.getString(R.string.hour_str) + minute + activity.getString(R.string.minute_str) + seconds + activity.getString(R.string.second_str));
                } else if (date[2] > 0 && date[0] == 0 && date[1] == 0) {
                    tvDateTime.setText(minute + activity.getString(R.string.minute_str) + seconds + activity.getString(R.string.second_str));
                } else if (date[2] == 0 && date[1] == 0 && date[0] == 0) {
                    tvDateTime.setText(seconds + activity.getString(R.string.second_str));
                }
                CheckBox checkBox = (CheckBox) superViewHolder.findViewById(R.id.cb_menu);
                if (devices.isCheck()) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }

                // The adapter is captured here because inside the anonymous listener "this" would
                // refer to the listener.
                final SuperAdapter<CheckNodelinkDeviceData> self = this;
                ((LinearLayout) superViewHolder.getView(R.id.ll_add_menu_item)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking anywhere on the row flips the flag, then redraws the whole list
                        // so the checkbox follows the data.
                        if (devices.isCheck()) {
                            devices.setCheck(false);
                            self.notifyDataSetChanged();
                        } else {
                            devices.setCheck(true);
                            self.notifyDataSetChanged();
                        }
                    }
                });
            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // lastCode decides which backend supplies the clients; onRefresh and the save path repeat
        // this same test, so all three must change together.
        if (ErrorMessages.lastCode == 0) {
            ((Presenter) presenter).connectWireless(UserPrefs.getString("sn", ""), UserPrefs.getString("key_company_id", ""));
        } else {
            ((Presenter) presenter).queryFaceDevices();
        }
    }

    /**
     * devices is the list the adapter was built over and the list the response handlers append to;
     * each element holds its row's check flag, which the save path reads.
     */
    RecyclerView recyclerView;
    ISwipeRefreshLayout refreshLayout;
    SuperAdapter adapter;
    TextView tv_title;
    int policy;
    RelativeLayout rl_nodata;
    List<CheckNodelinkDeviceData> devices = new ArrayList<>();
    List<String> mMenus;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_finish) {
            finish();
        } else if (v.getId() == R.id.ll_save) {
            List<ConnectWirelessData.ClientListBean> menu = new ArrayList<>();
            List<String> selectedTemp = new ArrayList<String>();
            // Only ticked rows count, and a row whose bean is null adds no MAC.
            for (int i = 0; i < devices.size(); i++) {
                if (devices.get(i).isCheck()) {
                    menu.add(devices.get(i).getDevicesBean());
                    ConnectWirelessData.ClientListBean devicesBean = devices.get(i).getDevicesBean();
                    if (devicesBean != null) {
                        String staticMac = devicesBean.getStaticMac();
                        selectedTemp.add(staticMac);
                    }
                }
            }

            // With nothing ticked, the user gets a toast and nothing is sent, even if mMenus
            // already has entries.
            if (selectedTemp.size() == 0) {
                DialogUtils.showShortToast(this, getString(R.string.un_selected_device));
                return;
            }

            // The request carries the newly ticked MACs first, followed by every existing entry;
            // duplicates are not removed here.
            if (mMenus != null && mMenus.size() > 0) {
                selectedTemp.addAll(mMenus);
            }

            if (ErrorMessages.lastCode == 0) {
                ((Presenter) presenter).setMacFilter(UserPrefs.getString("sn", ""), UserPrefs.getString("key_company_id", ""), policy, selectedTemp);
            } else {
                ((Presenter) presenter).setMacFilterEntries(policy, selectedTemp);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen without setting a result, the same as the ll_finish button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefresh() {
        // Both the local list and the adapter are emptied before the refetch, so the appending
        // response handlers start from an empty list.
        devices.clear();
        adapter.clear();
        if (ErrorMessages.lastCode == 0) {
            ((Presenter) presenter).connectWireless(UserPrefs.getString("sn", ""), UserPrefs.getString("key_company_id", ""));
        } else {
            ((Presenter) presenter).queryFaceDevices();
        }
    }

    @Override
    public final void showWirelessData(ConnectWirelessData data) {
        // The refresh spinner is stopped first, so it also stops when the data is null or empty.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (data != null) {
            List<ConnectWirelessData.ClientListBean> devicesBeans = data.getClientList();
            // A missing or empty client list shows the no-data view and returns, leaving devices
            // and the adapter as they were.
            if (devicesBeans != null && devicesBeans.size() > 0) {
                rl_nodata.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
                rl_nodata.setVisibility(View.VISIBLE);
                return;
            }

            for (int i = 0; i < devicesBeans.size(); i++) {
                CheckNodelinkDeviceData data1 = new CheckNodelinkDeviceData();
                data1.setCheck(false);
                data1.setDevicesBean(devicesBeans.get(i));
                boolean hasBlackData = false;
                String Mac = devicesBeans.get(i).getStaticMac();
                // Only for policy 1 are clients skipped whose MAC is already in mMenus, compared
                // after toUpperCase, so "aa:bb" matches "AA:BB". Under any other policy every
                // client is listed, including ones already present.
                if (Mac != null && policy == 1 && mMenus != null && mMenus.size() > 0) {
                    for (int j = 0; j < mMenus.size(); j++) {
                        String mMenu = mMenus.get(j);
                        if (mMenu != null && Mac.toUpperCase().equals(mMenu.toUpperCase())) {
                            hasBlackData = true;
                        }
                    }
                }
                if (!hasBlackData) {
                    devices.add(data1);
                }
            }
            // The adapter is given the accumulated list again and fully redrawn after all rows are
            // appended.
            adapter.setData(devices);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public final void showFaceDeviceList(FaceDeviceList data) {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        ((Presenter) presenter).queryFaceBlackList();
        if (data != null) {
            List<FaceDeviceList.ClientBean> faceDeviceList = data.getClient();
            if (faceDeviceList != null && faceDeviceList.size() > 0) {
                rl_nodata.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
                rl_nodata.setVisibility(View.VISIBLE);
                return;
            }

            for (int i = 0; i < faceDeviceList.size(); i++) {
                CheckNodelinkDeviceData data1 = new CheckNodelinkDeviceData();
                data1.setCheck(false);
                // Each face client is copied field by field into a ClientListBean, so the same row
                // binding and save logic serve both sources. Unlike showWirelessData, no client is
                // filtered out against mMenus.
                ConnectWirelessData.ClientListBean deviceBean = new ConnectWirelessData.ClientListBean();
                deviceBean.setHostName(faceDeviceList.get(i).getHostname());
                deviceBean.setNoise(faceDeviceList.get(i).getNoise());
                deviceBean.setRadioId(faceDeviceList.get(i).getRadioID());
                deviceBean.setRxBandwidth(faceDeviceList.get(i).getRx_bandwidth());
                deviceBean.setRxBits(faceDeviceList.get(i).getRx_bits());
                deviceBean.setTxBits(faceDeviceList.get(i).getTx_bits());
                deviceBean.setRxMCS(faceDeviceList.get(i).getRx_MCS());
                deviceBean.setTxMCS(faceDeviceList.get(i).getTx_MCS());
                deviceBean.setTxTotalPackageNum(faceDeviceList.get(i).getTx_totalPackage());
                deviceBean.setUptime(faceDeviceList.get(i).getUptime());
                deviceBean.setRxTotalPackageNum(faceDeviceList.get(i).getRx_totalPackage());
                deviceBean.setSsidId(faceDeviceList.get(i).getSsidID());
                deviceBean.setSignal(faceDeviceList.get(i).getSignal());
                deviceBean.setSNR(faceDeviceList.get(i).getSNR());
                deviceBean.setStaticMac(faceDeviceList.get(i).getMac());
                deviceBean.setTxBandwidth(faceDeviceList.get(i).getTx_bandwidth());
                data1.setDevicesBean(deviceBean);

                devices.add(data1);
            }
            adapter.setData(devices);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void showFaceBlackList(FaceBlackList data) {

    }

    @Override
    public final void showError(String msg) {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        DialogUtils.showShortToast(this, msg);
    }

    @Override
    public final void showRefreshError(String msg) {
        DialogUtils.showShortToast(this, msg);
    }

    @Override
    public final void showFetchError(String msg) {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        DialogUtils.showShortToast(this, msg);
    }

    @Override
    public final void showSaveError(String msg) {
        DialogUtils.showShortToast(this, msg);
    }

    @Override
    public final void showDeleteError(String msg) {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        DialogUtils.showShortToast(this, msg);
    }

    @Override
    public final void showMessage(String msg) {
        DialogUtils.showShortToast(this, msg);
    }

    @Override
    public final void showMacFilter(BlacMenuData data) {
        // A MAC-filter response only stops the spinner and does not change the list.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public final void showToast(String mesage) {
        DialogUtils.showShortToast(this, mesage);
    }

    @Override
    public final void onOperationSuccess() {
        // The screen returns RESULT_OK to the launching activity and closes once the presenter
        // reports success.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public final void showDeviceUnconnected() {
        // An unconnected device ends the screen the same way as success, with RESULT_OK and then
        // finish.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public final void showNetworkError() {
        DialogUtils.showShortToast(this, getString(R.string.device_unconnect));
    }

    @Override
    protected final BasePresenter createPresenter() {
        return new Presenter();
    }

    @Override
    protected final void initViews() {
    }
}
