/*
 * Shows a router's detail page. The phone's Wi-Fi IP is set once at creation. loadUplinkStatus
 * then requests the uplink status (3211265), and its binary reply first sends an AP config request
 * (3211264) whose reply fills the hardware and software versions. After that it parses the uplink
 * rates, MAC and uplink type into their views. Pull-to-refresh repeats both requests, and the
 * ll_finish view closes the screen.
 */
package com.talvatia.smarthome.activity.andlink.detail;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.wss.common.listener.MessageCallback;
import com.talvatia.smarthome.base.wss.common.messages.ErrorMessages;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.utils.JsonUtils;
import com.talvatia.smarthome.base.wss.common.utils.WifiHelper;
import com.talvatia.smarthome.base.wss.common.widget.ISwipeRefreshLayout;
import com.talvatia.smarthome.model.andlink.ApConfigInfo;
import com.talvatia.smarthome.model.andlink.UplinkStatus;
import com.talvatia.smarthome.tool.RequestHelper;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class RouterActivityOld extends Activity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    ISwipeRefreshLayout refreshLayout;
    /**
     * These views are filled from two replies: the versions from the AP config and the rest from
     * the uplink status, except ipAddress, which comes from local Wi-Fi info.
     */
    TextView hardwareVersion, softwareVersion, uplinkType, macAddress, ipAddress, txRate, rxRate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_router_detail);
        findViewById(R.id.ll_finish).setOnClickListener(this);
        refreshLayout = findViewById(R.id.swiperefreshlayout);
        refreshLayout.setOnRefreshListener(this);
        hardwareVersion = findViewById(R.id.tv_hardversion);
        softwareVersion = findViewById(R.id.tv_softversion);
        uplinkType = findViewById(R.id.tv_uplink_type);
        macAddress = findViewById(R.id.tv_mac);
        ipAddress = findViewById(R.id.tv_ip);
        txRate = findViewById(R.id.tv_uprate);
        rxRate = findViewById(R.id.tv_down_rate);
        WifiHelper wifiHelper = new WifiHelper(this);
        // A missing wifiInfo is passed as 0. The IP is set only here, so a refresh does not update
        // it.
        ipAddress.setText(WifiHelper.intToIpString(wifiHelper.wifiInfo == null ? 0 : wifiHelper.wifiInfo.getIpAddress()));
        loadUplinkStatus();
    }

    @Override
    public void onClick(View v) {
        // Only ll_finish is registered with this listener, and it closes the activity.
        if (v.getId() == R.id.ll_finish) {
            finish();
        }
    }

    private void loadUplinkStatus() {

        Map<String, Object> params = new HashMap<>();
        params.put("CompanyID", UserPrefs.getString("key_company_id", ""));
        params.put("Sn", UserPrefs.getString("sn", ""));
        // The outer request shows the loading text; the inner AP config request passes an empty
        // one.
        RequestHelper.sendRequestWithType(this, getString(R.string.loading), 3211265, params, new MessageCallback() {
            @Override
            public void onBinary(byte[] data) {
                // The spinner is stopped as soon as the uplink reply arrives, before the inner
                // request has completed.
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

                Map<String, Object> params0 = new HashMap<>();
                params0.put("CompanyID", UserPrefs.getString("key_company_id", ""));
                params0.put("Sn", UserPrefs.getString("sn", ""));
                // Sent before the uplink payload is parsed, so the version fields refresh on every
                // load, whatever the uplink result.
                RequestHelper.sendRequestWithType(RouterActivityOld.this, "", 3211264, params0, new MessageCallback() {
                    @Override
                    public void onBinary(byte[] data0) {
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        if (data0 != null) {
                            ApConfigInfo apConfigInfo = JsonUtils.fromJson(new String(data0), ApConfigInfo.class);
                            if (apConfigInfo != null) {
                                int code = apConfigInfo.getCode();
                                // The message is mapped for every code but shown only when the
                                // code is not 200.
                                String errorMsg = ErrorMessages.getErrorMessage(RouterActivityOld.this, code);
                                if (code == 200) {
                                    // Both nesting levels are checked. If either is null the
                                    // version views keep their earlier text and no message is
                                    // shown.
                                    if (apConfigInfo.getData() != null
                                            && apConfigInfo.getData().getData() != null) {
                                        String hardVersion = apConfigInfo.getData().getData().getHardwareVersion();
                                        String softVersion = apConfigInfo.getData().getData().getSoftwareVersion();
                                        hardwareVersion.setText(hardVersion);
                                        softwareVersion.setText(softVersion);
                                    }
                                } else {
                                    DialogUtils.showShortToast(RouterActivityOld.this, errorMsg);
                                }
                            }
                        }
                    }

                    @Override
                    public void onText(String result) {
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        DialogUtils.showShortToast(RouterActivityOld.this, result);
                    }

                    @Override
                    public void onError(String error) {
                        // A failed AP config request only shows the network-check message; uplink
                        // fields already set stay as they are.
                        DialogUtils.showShortToast(RouterActivityOld.this, getString(R.string.check_network_setting));
                    }
                });
                // A null payload or unparsable JSON leaves every uplink view unchanged.
                if (data != null) {
                    UplinkStatus uplinkStatus = JsonUtils.fromJson(new String(data), UplinkStatus.class);
                    if (uplinkStatus != null) {
                        int code = uplinkStatus.getCode();
                        if (code == 200) {
                            UplinkStatus.DataBeanX dataBeanX = uplinkStatus.getData();
                            if (dataBeanX != null) {
                                UplinkStatus.DataBeanX.DataBean dataBean = dataBeanX.getData();
                                if (dataBean != null) {
                                    // The real-time rates are shown with "Mbps" appended directly,
                                    // so a rate of 100 reads "100Mbps".
                                    rxRate.setText(dataBean.getRxRate_rt() + "Mbps");
                                    txRate.setText(dataBean.getTxRate_rt() + "Mbps");
                                    macAddress.setText(dataBean.getMacAddress());
                                    uplinkType.setText(dataBean.getUplinkType());
                                }
                            }
                        } else {
                            // A non-200 code shows the mapped error and leaves the earlier uplink
                            // values on screen.
                            String errorMsg = ErrorMessages.getErrorMessage(RouterActivityOld.this, code);
                            DialogUtils.showShortToast(RouterActivityOld.this, errorMsg);
                        }
                    }
                }
            }

            @Override
            public void onText(String result) {
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // A text reply is shown verbatim after the spinner is cleared.
                DialogUtils.showShortToast(RouterActivityOld.this, result);
            }

            @Override
            public void onError(String error) {
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                DialogUtils.showShortToast(RouterActivityOld.this, getString(R.string.check_network_setting));
            }
        });
    }


    @Override
    public void onRefresh() {
        // Re-runs both requests; the IP address set in onCreate is not read again.
        loadUplinkStatus();
    }

}
