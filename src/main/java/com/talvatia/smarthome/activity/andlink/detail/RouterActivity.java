/*
 * Shows the stations connected to a router and lets the user add one of them to the router's MAC
 * filter list. loadDevices asks for the station list (request type 3211266). On a binary reply it
 * first sends a second request (3211264) for the AP config, whose reply fills macFilterEntries,
 * macFilterPolicy and macFilterLoaded, and then parses the station list into the adapter. Tapping
 * the forbid control on a row appends that row's MAC to the loaded entries and sends the whole
 * list through sendMacFilterEntries (3211273), which reloads on success. Swipe refresh and any
 * return from BlackMenuActivity both call loadDevices again.
 */
package com.talvatia.smarthome.activity.andlink.detail;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.andlink.blackmenu.BlackMenuActivity;
import com.talvatia.smarthome.base.wss.common.base.ActionBarActivity;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.listener.MessageCallback;
import com.talvatia.smarthome.base.wss.common.messages.ErrorMessages;
import com.talvatia.smarthome.base.wss.common.utils.ActivityLauncher;
import com.talvatia.smarthome.base.wss.common.utils.DateTimeUtils;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.utils.JsonUtils;
import com.talvatia.smarthome.model.andlink.ApConfigInfo;
import com.talvatia.smarthome.model.andlink.OperatorResultData;
import com.talvatia.smarthome.model.andlink.StaInfo;
import com.talvatia.smarthome.tool.RequestHelper;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class RouterActivity extends ActionBarActivity implements SwipeRefreshLayout.OnRefreshListener {
    RecyclerView devicesRecycler;
    SuperAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    LinearLayout emptyLayout;

    /**
     * Starts empty and is handed to the adapter. loadDevices later replaces the reference with the
     * reply's list, which can be null, and passes it to adapter.setData.
     */
    List<StaInfo.DataBeanX.DataBean.DevicesBean> devices = new ArrayList<>();

    /**
     * Comma-separated MAC list from the last code-200 AP config reply. It starts empty, and the
     * click handler checks it for both null and empty before appending.
     */
    String macFilterEntries = "";
    /** The device's filter policy from the same reply (0 black list, 1 white list). */
    int macFilterPolicy;
    /** True once a code-200 AP config reply has set macFilterEntries. */
    boolean macFilterLoaded;


    @Override
    protected int getStatusBarColor() {
        return R.color.app_common_color;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_connect_devicelist_andlink;
    }

    /**
     * Left empty because every view is looked up in loadData.
     */
    @Override
    protected void initViews() {

    }

    /**
     * There is no presenter; every network call goes straight through RequestHelper with inline
     * callbacks.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected boolean supportsStatusBarTint() {
        return false;
    }

    @Override
    protected void loadData() {
        // The views must be found before the adapter and loadDevices use them, because the reply
        // callbacks touch refreshLayout, emptyLayout and devicesRecycler.
        refreshLayout = findViewById(R.id.swiperefreshlayout_devices_andlink);
        refreshLayout.setOnRefreshListener(this);
        devicesRecycler = findViewById(R.id.recyclerView_devices_andlink);
        emptyLayout = findViewById(R.id.ll_nodata);
        setCenterTitleRes(R.string.connect_device_list_str);
        setRightTextRes(R.string.black_menu);
        // Opens BlackMenuActivity with request code 100. onActivityResult reloads for any code, so
        // coming back refreshes both the list and the filter entries.
        getRightLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //黑名单
                ActivityLauncher.launchForResult(RouterActivity.this,BlackMenuActivity.class,null,100);
            }
        });
        // Binds each DevicesBean to a row. The list shown is whatever was last passed to setData.
        adapter = new SuperAdapter<StaInfo.DataBeanX.DataBean.DevicesBean>(this, devices, R.layout.layout_device_item_andlink) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, StaInfo.DataBeanX.DataBean.DevicesBean item) {
                TextView textView = holder.findViewById(R.id.tv_mac);
                textView.setText("Mac：" + item.getMacAddress());
                TextView txRate = holder.findViewById(R.id.tv_up);
                txRate.setText(item.getTxRate() + "Mbps");
                TextView rxRate = holder.findViewById(R.id.tv_down);
                rxRate.setText(item.getRxRate() + "Mbps");
                // A null radio is shown as the wired label; any other value is shown as it is.
                if (item.getRadio() != null) {
                    TextView radios = holder.findViewById(R.id.tv_channel);
                    radios.setText(item.getRadio());
                } else {
                    holder.setText(R.id.tv_channel, getString(R.string.wired));
                }
                // upTime arrives as a string, is parsed with Integer.parseInt and widened to a
                // Double for formatDuration.
                String ds = DateTimeUtils.formatDuration(RouterActivity.this, Double.valueOf(Integer.parseInt(item.getUpTime())));
                TextView date = holder.findViewById(R.id.tv_date);
                date.setText(ds);
                //黑名单
                holder.setOnClickListener(R.id.tv_forbidden, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a code-200 AP config reply the current entries and policy are
                        // unknown. The request sends the complete list, so sending now would
                        // replace the router's list with this single MAC.
                        if (!macFilterLoaded) {
                            DialogUtils.showShortToast(RouterActivity.this, getString(R.string.check_network_setting));
                            return;
                        }
                        String temp = "";
                        // Example: with entries "AA,BB" and a row MAC of "CC" this gives
                        // "AA,BB,CC"; with null or empty entries it gives "CC". No duplicate check
                        // is made, so a MAC already in the list is appended again.
                        if (macFilterEntries != null && macFilterEntries.length() > 0) {
                            temp = macFilterEntries + "," + item.getMacAddress();
                        } else {
                            temp = item.getMacAddress();
                        }
                        sendMacFilterEntries(temp);
                    }
                });
            }
        };
        devicesRecycler.setLayoutManager(new LinearLayoutManager(this));
        devicesRecycler.setAdapter(adapter);
        // First load; later loads come from onRefresh, onActivityResult and a successful filter
        // update.
        loadDevices();
    }

    /**
     * Runs two chained requests, both keyed by the company id and sn from UserPrefs, with
     * empty-string defaults.
     */
    public void loadDevices() {
        Map params = new HashMap();
        params.put("CompanyID", UserPrefs.getString("key_company_id", ""));
        params.put("Sn", UserPrefs.getString("sn", ""));
        // The outer station-list request passes an empty loading text, so only the inner request
        // shows the loading message.
        RequestHelper.sendRequestWithType(this, "", 3211266, params, new MessageCallback() {
            @Override
            public void onBinary(byte[] data) {
                Map params0 = new HashMap();
                params0.put("CompanyID", UserPrefs.getString("key_company_id", ""));
                params0.put("Sn", UserPrefs.getString("sn", ""));
                // Sent from inside the station-list reply, before that reply is parsed, so the
                // filter fields are refreshed on every list load. On the binary path only these
                // inner callbacks stop the refresh spinner, because the outer onBinary never does.
                RequestHelper.sendRequestWithType(RouterActivity.this, getString(R.string.loading), 3211264, params0, new MessageCallback() {
                    @Override
                    public void onBinary(byte[] data0) {
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        if (data0 != null) {
                            ApConfigInfo apConfigInfo = JsonUtils.fromJson(new String(data0), ApConfigInfo.class);
                            if (apConfigInfo != null) {
                                int code = apConfigInfo.getCode();
                                // Only code 200 with non-null nested data updates the filter
                                // fields. macFilterLoaded is never reset, so after one success
                                // later failures leave the old values in use.
                                if (code == 200) {
                                    ApConfigInfo.DataBeanX apInfo = apConfigInfo.getData();
                                    if (apInfo != null) {
                                        ApConfigInfo.DataBeanX.DataBean dataBean =
                                                apInfo.getData();
                                        if (dataBean != null) {
                                            macFilterEntries = dataBean.getMacFilterEntries();
                                            macFilterPolicy = dataBean.getMacFilterPolicy();
                                            macFilterLoaded = true;
                                        }
                                    }
                                } else {
                                    // A non-200 code is turned into user text by ErrorMessages and
                                    // shown as a toast; the filter fields are left untouched.
                                    String errorMsg = ErrorMessages.getErrorMessage(RouterActivity.this, code);
                                    DialogUtils.showShortToast(RouterActivity.this, errorMsg);
                                }
                            }
                        }
                    }

                    @Override
                    public void onText(String result) {
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        DialogUtils.showShortToast(RouterActivity.this, result);
                    }

                    @Override
                    public void onError(String error) {
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        DialogUtils.showShortToast(RouterActivity.this, getString(R.string.check_network_setting));
                    }
                });
                // A null payload or an unparsable reply leaves the current list and the visibility
                // of both views as they were.
                if (data != null) {
                    StaInfo staInfo = JsonUtils.fromJson(new String(data), StaInfo.class);
                    if (staInfo != null) {
                        int code = staInfo.getCode();
                        if (code == 200) {
                            StaInfo.DataBeanX bean = staInfo.getData();
                            if(bean!=null){
                                StaInfo.DataBeanX.DataBean dataBean = bean.getData();
                                if (dataBean != null) {
                                    // The field now points at the reply's list rather than the
                                    // initial one, and adapter.setData switches the adapter to it.
                                    devices = dataBean.getDevices();
                                    // A null or zero-size list swaps to the empty layout; any
                                    // entries show the recycler.
                                    if (devices != null && devices.size() > 0) {
                                        emptyLayout.setVisibility(View.GONE);
                                        devicesRecycler.setVisibility(View.VISIBLE);
                                        adapter.setData(devices);
                                        adapter.notifyDataSetChanged();
                                    }else{
                                        devicesRecycler.setVisibility(View.GONE);
                                        emptyLayout.setVisibility(View.VISIBLE);
                                    }
                                }else{
                                    // Missing inner data is treated like an empty list.
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    devicesRecycler.setVisibility(View.GONE);
                                }
                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);
                                devicesRecycler.setVisibility(View.GONE);
                            }
                        } else {
                            // On a non-200 code the list is hidden and the mapped error for the
                            // code is shown.
                            emptyLayout.setVisibility(View.VISIBLE);
                            devicesRecycler.setVisibility(View.GONE);
                            String errorMsg = ErrorMessages.getErrorMessage(RouterActivity.this, code);
                            DialogUtils.showShortToast(RouterActivity.this, errorMsg);
                        }
                    }
                }
            }

            // Any text reply to the station request is treated as a failure: it shows the
            // network-check message, not the text itself.
            @Override
            public void onText(String result) {
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                emptyLayout.setVisibility(View.VISIBLE);
                devicesRecycler.setVisibility(View.GONE);
                DialogUtils.showShortToast(RouterActivity.this, getString(R.string.check_network_setting));
            }

            @Override
            public void onError(String error) {
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                emptyLayout.setVisibility(View.VISIBLE);
                devicesRecycler.setVisibility(View.GONE);
                DialogUtils.showShortToast(RouterActivity.this, getString(R.string.check_network_setting));
            }
        });
    }

    /**
     * Pull-to-refresh runs the same two-request load. The spinner is cleared by the callbacks
     * above.
     */
    @Override
    public void onRefresh() {
        loadDevices();
    }

    //禁止
    private void sendMacFilterEntries(String str) {
        // Sends the complete list in str, with MacFilterEnable 1 and the device's current
        // MacFilterPolicy, under request type 3211273.
        Map params = new HashMap();
        params.put("CompanyID", UserPrefs.getString("key_company_id", ""));
        params.put("Sn", UserPrefs.getString("sn", ""));
        // Filtering is always switched on, and the policy loaded from the device is sent back so
        // that only the entry list changes.
        params.put("MacFilterEnable", 1);
        params.put("MacFilterPolicy", macFilterPolicy);
        params.put("MacFilterEntries", str);
        RequestHelper.sendRequestWithType(this, getString(R.string.loading), 3211273, params, new MessageCallback() {
            @Override
            public void onBinary(byte[] data0) {
                if (data0 != null) {
                    OperatorResultData operatorResultData
                            = JsonUtils.fromJson(new String(data0), OperatorResultData.class);
                    if (operatorResultData != null) {
                        int code = operatorResultData.getCode();
                        // On success the message mapped for code 200 is shown and the list is
                        // reloaded. The reload also refreshes macFilterEntries, so the next tap
                        // appends to the updated list.
                        if (code == 200) {
                            DialogUtils.showShortToast(RouterActivity.this, ErrorMessages.getErrorMessage(RouterActivity.this, code));
                            loadDevices();
                        } else {
                            DialogUtils.showShortToast(RouterActivity.this, ErrorMessages.getErrorMessage(RouterActivity.this, code));
                        }
                    }
                }
            }

            @Override
            public void onText(String result) {
                // Unlike loadDevices, a text reply here is shown verbatim.
                DialogUtils.showShortToast(RouterActivity.this, result);
            }

            @Override
            public void onError(String error) {
                DialogUtils.showShortToast(RouterActivity.this, getString(R.string.operator_fail_check_network));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the request or result code is, including when the user backs out of
        // BlackMenuActivity without changes.
        loadDevices();
    }

}
