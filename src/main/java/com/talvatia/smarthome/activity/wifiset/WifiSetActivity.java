/*
 * Lets the user pick one of four network modes (DHCP, static, PPPoE, bridge) from a spinner, fill
 * in the matching static-IP or PPPoE fields, and save them through WifiSetPresenter.
 * ErrorMessages.lastCode chooses between two paths. When it is 0, loading goes through bindDevice,
 * replies arrive in showConnectResult and showSetupResult, and save sends a flat key/value map to
 * submitInfo. Otherwise, queryFaceWifi fills wifiInfo through showFaceWifiInfo, and save edits
 * that object and then calls startLoading. The mode field is shared by the spinner listener, the
 * presenter callbacks and onClick, and each path numbers the same spinner positions differently.
 */
package com.talvatia.smarthome.activity.wifiset;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.wifiset.mvp.WifiSetContract;
import com.talvatia.smarthome.activity.wifiset.mvp.WifiSetPresenter;
import com.talvatia.smarthome.base.wss.common.base.ActionBarActivity;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.messages.ErrorMessages;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.model.control.WifiSetResultData;
import com.talvatia.smarthome.model.face.FaceWifiInfoData;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as the click listener only for the save button; the WifiSetContract.View2 methods
 * below are the presenter's callbacks and mostly show a toast.
 */
public class WifiSetActivity extends ActionBarActivity implements View.OnClickListener, WifiSetContract.View2 {
    /**
     * The first four inputs belong to the static panel and the last three to the PPPoE panel; all
     * are null until loadData binds them, so no callback may touch them before that.
     */
    EditText ipAddressInput, netmaskInput, dnsInput, gatewayInput, pppoeAccountInput, pppoePasswordInput, mtuInput;
    /**
     * Every mode switch in this class makes exactly one of these four panels VISIBLE and sets the
     * other three to GONE.
     */
    LinearLayout dhcpLayout, staticLayout, pppoeLayout, bridgeLayout;
    Spinner wifiSpinner;
    /**
     * Starts as an empty instance so a save made before any query reply still has an object to
     * edit; showFaceWifiInfo overwrites it with whatever arrives, including null, which is why
     * onClick checks it for null.
     */
    FaceWifiInfoData wifiInfo = new FaceWifiInfoData();

    /**
     * Mode code whose meaning depends on the path: with lastCode 0, DHCP is 2, static 1, PPPoE 4
     * and bridge 5; otherwise DHCP is 1, static 3, PPPoE 4 and bridge 2. It stays 0 until the
     * spinner listener or a callback sets it, and then neither save switch matches any case.
     */
    int mode;

    /**
     * Reused for every save on the lastCode 0 path; it is cleared first so keys from an earlier
     * mode (for example IpAddress after switching to PPPoE) are not sent again.
     */
    Map<String, Object> requestParams = new HashMap<>();

    /**
     * Ignores every view except tv_save. Each failed check shows one toast and returns before
     * anything is sent or stored.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_save) {
            // This path builds a new request from the inputs rather than editing wifiInfo.
            if (ErrorMessages.lastCode == 0) {
                String Ip, Netmask, Dns, Gateway, pppoeAccount, pppoePassword, mtu;
                requestParams.clear();
                requestParams.put("CompanyID", UserPrefs.getString("key_company_id", ""));
                requestParams.put("Sn", UserPrefs.getString("sn", ""));
                // Type carries mode unchanged, so for DHCP (2) and bridge (5) the switch matches
                // no case and the request holds only CompanyID, Sn and Type.
                requestParams.put("Type", mode);
                switch (mode) {
                    case 1:
                        // Inputs are trimmed, so whitespace-only text counts as empty. They are
                        // checked in the order IP, netmask, gateway, DNS, and only the first empty
                        // one is reported.
                        Ip = ipAddressInput.getText().toString().trim();
                        Netmask = netmaskInput.getText().toString().trim();
                        Gateway = gatewayInput.getText().toString().trim();
                        Dns = dnsInput.getText().toString().trim();
                        if (Ip == null || Ip.length() == 0) {
                            DialogUtils.showShortToast(this, getString(R.string.ip_is_null));
                            return;
                        }
                        if (Netmask == null || Netmask.length() == 0) {
                            DialogUtils.showShortToast(this, getString(R.string.netmask_is_null));
                            return;
                        }
                        if (Gateway == null || Gateway.length() == 0) {
                            DialogUtils.showShortToast(this, getString(R.string.gateway_is_null));
                            return;
                        }
                        if (Dns == null || Dns.length() == 0) {
                            DialogUtils.showShortToast(this, getString(R.string.dns_is_null));
                            return;
                        }
                        requestParams.put("IpAddress", Ip);
                        requestParams.put("IpNetMask", Netmask);
                        requestParams.put("Gateway", Gateway);
                        requestParams.put("Dns", Dns);
                        break;
                    case 4:
                        // Account, password and MTU are each read and checked before the next is
                        // read, so an empty account is reported even when the MTU is also bad.
                        pppoeAccount = pppoeAccountInput.getText().toString().trim();
                        if (pppoeAccount == null || pppoeAccount.length() == 0) {
                            DialogUtils.showShortToast(this, getString(R.string.pppoe_account_is_null));
                            return;
                        }
                        pppoePassword = pppoePasswordInput.getText().toString().trim();
                        if (pppoePassword == null || pppoePassword.length() == 0) {
                            DialogUtils.showShortToast(this, getString(R.string.pppoe_pwd_is_null));
                            return;
                        }
                        mtu = mtuInput.getText().toString().trim();
                        if (mtu == null || mtu.length() == 0) {
                            DialogUtils.showShortToast(this, getString(R.string.pppoe_mtu_isnull));
                            return;
                        }
                        int Mtu;
                        try {
                            // For example, " 1480 " becomes 1480 after trim. Text such as "abc",
                            // "1492.5" or a number beyond int range throws and shows the same
                            // message as an empty MTU. No other range is checked.
                            Mtu = Integer.parseInt(mtu);
                        } catch (NumberFormatException e) {
                            DialogUtils.showShortToast(this, getString(R.string.pppoe_mtu_isnull));
                            return;
                        }
                        // The parsed MTU is stored as an Integer, not as the typed text.
                        requestParams.put("PPPOEPwd", pppoePassword);
                        requestParams.put("PPPOEName", pppoeAccount);
                        requestParams.put("Mtu", Mtu);
                        break;
                }
                ((WifiSetPresenter) presenter).submitInfo(requestParams);
            } else {
                // Same spinner positions as above, but on this path the static mode is 3.
                String Ip, Netmask, Dns, Gateway, pppoeAccount, pppoePassword, mtu;
                switch (mode) {
                    case 3:
                        Ip = ipAddressInput.getText().toString().trim();
                        Netmask = netmaskInput.getText().toString().trim();
                        Gateway = gatewayInput.getText().toString().trim();
                        Dns = dnsInput.getText().toString().trim();
                        // On this path only IP, netmask and gateway are required; Dns is copied as
                        // typed, empty or not.
                        if (Ip == null || Ip.length() == 0) {
                            DialogUtils.showShortToast(this, getString(R.string.ip_is_null));
                            return;
                        }
                        if (Netmask == null || Netmask.length() == 0) {
                            DialogUtils.showShortToast(this, getString(R.string.netmask_is_null));
                            return;
                        }
                        if (Gateway == null || Gateway.length() == 0) {
                            DialogUtils.showShortToast(this, getString(R.string.gateway_is_null));
                            return;
                        }
                        // Edits the held object in place. If showFaceWifiInfo stored null or a
                        // reply without a value bean, the inputs are still validated but nothing
                        // is stored.
                        if (wifiInfo != null && wifiInfo.getValue() != null) {
                            wifiInfo.getValue().setIpaddr(Ip);
                            wifiInfo.getValue().setNetmask(Netmask);
                            wifiInfo.getValue().setGateway(Gateway);
                            wifiInfo.getValue().setDns(Dns);
                        }
                        break;
                    case 4:
                        pppoeAccount = pppoeAccountInput.getText().toString().trim();
                        if (pppoeAccount == null || pppoeAccount.length() == 0) {
                            DialogUtils.showShortToast(this, getString(R.string.pppoe_account_is_null));
                            return;
                        }
                        pppoePassword = pppoePasswordInput.getText().toString().trim();
                        if (pppoePassword == null || pppoePassword.length() == 0) {
                            DialogUtils.showShortToast(this, getString(R.string.pppoe_pwd_is_null));
                            return;
                        }
                        mtu = mtuInput.getText().toString().trim();
                        if (mtu == null || mtu.length() == 0) {
                            DialogUtils.showShortToast(this, getString(R.string.pppoe_mtu_isnull));
                            return;
                        }
                        int Mtu;
                        try {
                            Mtu = Integer.parseInt(mtu);
                        } catch (NumberFormatException e) {
                            DialogUtils.showShortToast(this, getString(R.string.pppoe_mtu_isnull));
                            return;
                        }
                        if (wifiInfo != null && wifiInfo.getValue() != null) {
                            // The PPPoE account and password go into the bean's username and
                            // password fields.
                            wifiInfo.getValue().setPassword(pppoePassword);
                            wifiInfo.getValue().setUsername(pppoeAccount);
                            wifiInfo.getValue().setMtu(Mtu);
                        }
                        break;
                }
                // Proto uses this path's numbering, the same one showFaceWifiInfo reads back (1
                // DHCP, 2 bridge, 3 static, 4 PPPoE).
                if (wifiInfo != null) {
                    wifiInfo.setProto(mode);
                }
                Map<String, Object> params = new HashMap<>();
                params.put("data", wifiInfo);
                ((WifiSetPresenter) presenter).startLoading();
            }
        }
    }

    /**
     * Binds every view, builds the spinner, then starts exactly one load request, chosen by
     * ErrorMessages.lastCode. Views must be bound here before any presenter callback arrives.
     */
    @Override
    protected final void loadData() {
        mtuInput = (EditText) findViewById(R.id.et_mtu);
        gatewayInput = (EditText) findViewById(R.id.et_gateway);
        dnsInput = (EditText) findViewById(R.id.et_dns);
        netmaskInput = (EditText) findViewById(R.id.et_netmast);
        ipAddressInput = (EditText) findViewById(R.id.et_ip);
        pppoePasswordInput = (EditText) findViewById(R.id.et_pppoe_password);
        pppoeAccountInput = (EditText) findViewById(R.id.et_pppoe_account);
        bridgeLayout = (LinearLayout) findViewById(R.id.ll_bridge);
        pppoeLayout = (LinearLayout) findViewById(R.id.ll_pppoe);
        dhcpLayout = (LinearLayout) findViewById(R.id.ll_dhcp);
        staticLayout = (LinearLayout) findViewById(R.id.ll_static);
        wifiSpinner = (Spinner) findViewById(R.id.spinner);
        findViewById(R.id.tv_save).setOnClickListener(this);
        setCenterTitleRes(R.string.wifi_set);
        // The order of these four labels fixes spinner positions 0 to 3, which the listener and
        // every setSelection call in this class rely on.
        final List<String> modeNames = new ArrayList<>();
        modeNames.add(getString(R.string.dhcp_model));
        modeNames.add(getString(R.string.static_model));
        modeNames.add(getString(R.string.del_model));
        modeNames.add(getString(R.string.bridge));
        // Shows the closed spinner with my_spinner_view_black and each drop-down row with
        // spinner_item_blod.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.my_spinner_view_black, modeNames) {
            @Override
            public final View getDropDownView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused and only its text is replaced; a new row is inflated
                // only when none is passed in.
                if (convertView == null) {
                    convertView = WifiSetActivity.this.getLayoutInflater().inflate(R.layout.spinner_item_blod, parent, false);
                }
                ((TextView) convertView.findViewById(R.id.spinnerTextView)).setText(modeNames.get(position));
                return convertView;
            }
        };
        // Turns a spinner position into mode and shows the matching panel. Programmatic
        // setSelection calls also reach this listener, so it can overwrite a mode a callback has
        // just set.
        wifiSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) view.findViewById(android.R.id.text1)).setText(modeNames.get(position));
                // For example, choosing position 1 (static) gives mode 1 here but mode 3 in the
                // else branch. Save and showSetupResult read mode using the same numbering.
                if (ErrorMessages.lastCode == 0) {
                    if (position == 0) {
                        mode = 2;
                    } else if (position == 1) {
                        mode = 1;
                    } else if (position == 2) {
                        mode = 4;
                    } else if (position == 3) {
                        mode = 5;
                    }
                    // Panels are switched from the computed mode, not from the position; a
                    // position outside 0 to 3 keeps the previous mode and panel.
                    if (mode == 2) {
//        DHCP
                        dhcpLayout.setVisibility(View.VISIBLE);
                        bridgeLayout.setVisibility(View.GONE);
                        pppoeLayout.setVisibility(View.GONE);
                        staticLayout.setVisibility(View.GONE);
                    } else if (mode == 5) {
//        桥接
                        bridgeLayout.setVisibility(View.VISIBLE);
                        dhcpLayout.setVisibility(View.GONE);
                        pppoeLayout.setVisibility(View.GONE);
                        staticLayout.setVisibility(View.GONE);
                    } else if (mode == 4) {
//        PPPOE
                        pppoeLayout.setVisibility(View.VISIBLE);
                        bridgeLayout.setVisibility(View.GONE);
                        dhcpLayout.setVisibility(View.GONE);
                        staticLayout.setVisibility(View.GONE);
                    } else if (mode == 1) {
//        静态
                        staticLayout.setVisibility(View.VISIBLE);
                        bridgeLayout.setVisibility(View.GONE);
                        pppoeLayout.setVisibility(View.GONE);
                        dhcpLayout.setVisibility(View.GONE);
                    }
                } else {
                    // Here mode and panel are set together for each position, using the numbering
                    // onClick's else branch expects.
                    if (position == 0) {
//        DHCP
                        mode = 1;
                        dhcpLayout.setVisibility(View.VISIBLE);
                        bridgeLayout.setVisibility(View.GONE);
                        pppoeLayout.setVisibility(View.GONE);
                        staticLayout.setVisibility(View.GONE);
                    } else if (position == 1) {
//        静态
                        mode = 3;
                        bridgeLayout.setVisibility(View.GONE);
                        dhcpLayout.setVisibility(View.GONE);
                        pppoeLayout.setVisibility(View.GONE);
                        staticLayout.setVisibility(View.VISIBLE);
                    } else if (position == 2) {
//        PPPOE
                        mode = 4;
                        pppoeLayout.setVisibility(View.VISIBLE);
                        bridgeLayout.setVisibility(View.GONE);
                        dhcpLayout.setVisibility(View.GONE);
                        staticLayout.setVisibility(View.GONE);
                    } else if (position == 3) {
//        桥接
                        mode = 2;
                        staticLayout.setVisibility(View.GONE);
                        bridgeLayout.setVisibility(View.VISIBLE);
                        pppoeLayout.setVisibility(View.GONE);
                        dhcpLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public final void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Set after the listener (see loadData). When the programmatic setSelection calls
        // elsewhere change the position, they run through this listener and recompute mode.
        wifiSpinner.setAdapter(adapter);
        // The lastCode 0 path asks the presenter to bind the device using the stored serial and
        // company id; its reply comes back through showConnectResult.
        if (ErrorMessages.lastCode == 0) {
            ((WifiSetPresenter) presenter).bindDevice(UserPrefs.getString("sn", ""), UserPrefs.getString("key_company_id", ""));
            // Returning here ensures only one of the two load requests is sent.
            return;
        }
        ((WifiSetPresenter) presenter).queryFaceWifi();
    }


    @Override
    protected final int getLayoutId() {
        return R.layout.activity_network_set;
    }

    /**
     * Every cast of presenter to WifiSetPresenter in this class depends on this method returning
     * that type.
     */
    @Override
    protected final BasePresenter createPresenter() {
        return new WifiSetPresenter();
    }

    /**
     * Left empty because views are bound in loadData instead.
     */
    @Override
    protected final void initViews() {
    }


    @Override
    public final void showMessage(String errorMessage) {
        DialogUtils.showShortToast(this, errorMessage);
    }

    @Override
    public final void onConnectionBroken() {
        DialogUtils.showShortToast(this, getString(R.string.device_unconnect));
    }

    @Override
    public final void onSuccess() {
        DialogUtils.showShortToast(this, getString(R.string.wifi_set_success));
    }

    @Override
    public final void onRequestFailed() {
        DialogUtils.showShortToast(this, getString(R.string.wifi_set_fail));
    }

    /**
     * These three error callbacks show the presenter's text unchanged as a short toast.
     */
    @Override
    public final void showTypeError(String error) {
        DialogUtils.showShortToast(this, error);
    }

    @Override
    public final void showSetupError(String error) {
        DialogUtils.showShortToast(this, error);
    }

    @Override
    public final void showFaceError(String error) {
        DialogUtils.showShortToast(this, error);
    }

    /**
     * Converts the protocol number in the reply into this path's mode and, for every protocol
     * except bridge, asks the presenter for the settings of that type. Null data or any other
     * protocol changes nothing.
     */
    @Override
    public final void showConnectResult(WifiSetResultData data) {
        if (data != null) {
            // For example, protocol 3 (static) becomes mode 1 and is passed to bindDeviceWithType;
            // protocol 1 (DHCP) becomes mode 2.
            switch (data.getProtocol()) {
                case 1:
//        DHCP
                    mode = 2;
                    ((WifiSetPresenter) presenter).bindDeviceWithType(UserPrefs.getString("sn", ""), UserPrefs.getString("key_company_id", ""), mode);
                    break;
                case 2:
//        桥接
                    mode = 5;
                    // Bridge makes no further request. It only moves the spinner to position 3,
                    // and the listener computes mode 5 from that position, matching the value set
                    // just above.
                    wifiSpinner.setSelection(3, true);
                    break;
                case 3:
//        静态
                    mode = 1;
                    ((WifiSetPresenter) presenter).bindDeviceWithType(UserPrefs.getString("sn", ""), UserPrefs.getString("key_company_id", ""), mode);
                    break;
                case 4:
//        PPPOE
                    mode = 4;
                    ((WifiSetPresenter) presenter).bindDeviceWithType(UserPrefs.getString("sn", ""), UserPrefs.getString("key_company_id", ""), mode);
                    break;
            }
        }
    }

    /**
     * Fills the panel and inputs from the query reply on the lastCode non-zero path, and keeps the
     * reply for the next save.
     */
    @Override
    public final void showFaceWifiInfo(FaceWifiInfoData data) {
        // Stored before the null check, so a null reply also replaces the object a later save
        // would edit.
        wifiInfo = data;
        if (data != null) {
            int Type = data.getProto();
            FaceWifiInfoData.ValueBean valueBean = data.getValue();
            // Proto is taken as the mode even when the value bean is missing. Each setSelection
            // below maps back to the same value in the listener, for example Type 4 gives position
            // 2, which gives mode 4.
            mode = Type;
            // Without a value bean, the panels, spinner and inputs are left as they were.
            if (valueBean != null) {
                if (Type == 1) {
//        DHCP
                    dhcpLayout.setVisibility(View.VISIBLE);
                    bridgeLayout.setVisibility(View.GONE);
                    pppoeLayout.setVisibility(View.GONE);
                    staticLayout.setVisibility(View.GONE);
                    wifiSpinner.setSelection(0);
                } else if (Type == 2) {
//        桥接
                    bridgeLayout.setVisibility(View.VISIBLE);
                    dhcpLayout.setVisibility(View.GONE);
                    pppoeLayout.setVisibility(View.GONE);
                    staticLayout.setVisibility(View.GONE);
                    wifiSpinner.setSelection(3);
                } else if (Type == 4) {
//        PPPOE
                    pppoeLayout.setVisibility(View.VISIBLE);
                    bridgeLayout.setVisibility(View.GONE);
                    dhcpLayout.setVisibility(View.GONE);
                    staticLayout.setVisibility(View.GONE);
                    wifiSpinner.setSelection(2);
                    // Only the PPPoE and static cases copy values into the inputs; DHCP and bridge
                    // have no fields to fill.
                    pppoeAccountInput.setText(valueBean.getUsername());
                    pppoePasswordInput.setText(valueBean.getPassword());
                    mtuInput.setText(valueBean.getMtu() + "");
                } else if (Type == 3) {
//        静态
                    staticLayout.setVisibility(View.VISIBLE);
                    bridgeLayout.setVisibility(View.GONE);
                    pppoeLayout.setVisibility(View.GONE);
                    dhcpLayout.setVisibility(View.GONE);
                    wifiSpinner.setSelection(1);
                    ipAddressInput.setText(valueBean.getIpaddr());
                    dnsInput.setText(valueBean.getDns());
                    gatewayInput.setText(valueBean.getGateway());
                    netmaskInput.setText(valueBean.getNetmask());
                }
            }
        }

    }


    /**
     * Shows the settings reply on the lastCode 0 path. The panel is chosen by the current mode,
     * set earlier by showConnectResult, not by any field of data.
     */
    @Override
    public final void showSetupResult(WifiSetResultData data) {
        if (data != null) {
            // Each setSelection below maps back to the same mode in the listener, for example mode
            // 2 gives position 0, which gives mode 2.
            if (mode == 2) {
//        DHCP
                dhcpLayout.setVisibility(View.VISIBLE);
                bridgeLayout.setVisibility(View.GONE);
                pppoeLayout.setVisibility(View.GONE);
                staticLayout.setVisibility(View.GONE);
                wifiSpinner.setSelection(0);
            } else if (mode == 5) {
//        桥接
                bridgeLayout.setVisibility(View.VISIBLE);
                dhcpLayout.setVisibility(View.GONE);
                pppoeLayout.setVisibility(View.GONE);
                staticLayout.setVisibility(View.GONE);
                wifiSpinner.setSelection(3);
            } else if (mode == 4) {
//        PPPOE
                pppoeLayout.setVisibility(View.VISIBLE);
                bridgeLayout.setVisibility(View.GONE);
                dhcpLayout.setVisibility(View.GONE);
                staticLayout.setVisibility(View.GONE);
                wifiSpinner.setSelection(2);
                pppoeAccountInput.setText(data.getPPPOEName());
                pppoePasswordInput.setText(data.getPPPOEPwd());
                // The MTU is shown by converting it to text through string concatenation.
                mtuInput.setText(data.getMTU() + "");
            } else if (mode == 1) {
//        静态
                staticLayout.setVisibility(View.VISIBLE);
                bridgeLayout.setVisibility(View.GONE);
                pppoeLayout.setVisibility(View.GONE);
                dhcpLayout.setVisibility(View.GONE);
                wifiSpinner.setSelection(1);
                // The reply's IpNetMask fills the netmask input, matching the key the save path
                // sends.
                ipAddressInput.setText(data.getIpAddress());
                gatewayInput.setText(data.getGateway());
                netmaskInput.setText(data.getIpNetMask());
                dnsInput.setText(data.getDns());
            }
        }
    }

    /**
     * Status bar tinting is turned off for this screen, and a colour resource is still supplied
     * for it.
     */
    @Override
    protected final boolean supportsStatusBarTint() {
        return false;
    }

    @Override
    protected final int getStatusBarColor() {
        return R.color.app_common_color;
    }
}
