/*
 * Screen for a single device that shows its identity, online state, load figures and per-band
 * Wi-Fi settings, and offers actions such as rename, restart, firmware upgrade, transmit power,
 * LED and roaming thresholds. Loads and saves go through DevicePresenter, and results come back
 * through the DeviceContract.DeviceView callbacks implemented here. ErrorMessages.lastCode chooses
 * a path at every use. When it is 0, the cloud path fills wirelessList and rodioList. Otherwise
 * the face TCP path fills baseInfo, radios and configurations, and each of its callbacks requests
 * the next load. The band field, 1 for the 2.4G tab and 2 for the 5G tab, selects which list entry
 * the SSID, password, Wi-Fi toggle and power buttons show and edit.
 */
package com.talvatia.smarthome.activity.device;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.andlink.dialog.LedControlDialog;
import com.talvatia.smarthome.activity.capture.CaptureActivity;
import com.talvatia.smarthome.activity.control.DeviceContrlActivity;
import com.talvatia.smarthome.activity.control.dialog.RoamingThresholdDialog;
import com.talvatia.smarthome.activity.device.inputdialog.InputNameDialog;
import com.talvatia.smarthome.activity.device.request.DeviceContract;
import com.talvatia.smarthome.activity.device.request.DevicePresenter;
import com.talvatia.smarthome.activity.devicelist.ConnectClientListActivity;
import com.talvatia.smarthome.activity.exchange.DeviceExchangeDialog;
import com.talvatia.smarthome.activity.limit.TimeLimitListActivity;
import com.talvatia.smarthome.activity.msg.NoticeActivity;
import com.talvatia.smarthome.activity.network.NetWork24Activity;
import com.talvatia.smarthome.activity.network.NetWork5Activity;
import com.talvatia.smarthome.activity.speed.SpeedTestActivity;
import com.talvatia.smarthome.base.wss.common.messages.AppConfig2;
import com.talvatia.smarthome.base.ActivityStack;
import com.talvatia.smarthome.base.wss.common.base.ActionBarActivity;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.messages.ErrorMessages;
import com.talvatia.smarthome.base.wss.common.net.mina.NetConstants;
import com.talvatia.smarthome.base.wss.common.utils.ActivityLauncher;
import com.talvatia.smarthome.base.wss.common.utils.DateTimeUtils;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.utils.ImageLoader;
import com.talvatia.smarthome.base.wss.common.utils.PermissionUtils;
import com.talvatia.smarthome.base.wss.common.utils.ToastUtils;
import com.talvatia.smarthome.base.wss.common.utils.WifiHelper;
import com.talvatia.smarthome.base.wss.common.widget.ISwipeRefreshLayout;
import com.talvatia.smarthome.base.wss.common.widget.dialog.remind.RemindDialog;
import com.talvatia.smarthome.model.ConnectWirelessData;
import com.talvatia.smarthome.model.RomaingData;
import com.talvatia.smarthome.model.UpgradeData;
import com.talvatia.smarthome.model.WirelessDetailFullData.DataBean;
import com.talvatia.smarthome.model.device.DeviceBaseInfo;
import com.talvatia.smarthome.model.device.DeviceStatusInfo;
import com.talvatia.smarthome.model.face.FaceDeviceList;
import com.talvatia.smarthome.model.face.FaceRomaingData;
import com.talvatia.smarthome.model.face.FacedeviceStatusInfo;
import com.talvatia.smarthome.model.face.FacetcpBaseInfo;
import com.talvatia.smarthome.model.face.FamilyData;
import com.talvatia.smarthome.tool.UserPrefs;
import com.zcw.togglebutton.ToggleButton;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements OnRefreshListener for pull-to-refresh, OnClickListener for every tappable area, and
 * DeviceContract.DeviceView so the presenter can push its results back.
 */
public class DeviceContainActivity extends ActionBarActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, DeviceContract.DeviceView {


    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }


    ToggleButton wifiToggle;
    /**
     * Identity of the shown device. It is read from the launching intent and replaced when the
     * exchange dialog returns with request code 100. sn is also overwritten by showWirelessDetail.
     * fwVersion is set only by the wireless-detail or base-info responses and is passed on to
     * DeviceContrlActivity.
     */
    String sn, companyId, pic, deviceTypeName, deviceTypeEn, deviceName, mac, fwVersion;

    ImageView signalIcon;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_contain;
    }


    /**
     * Every presenter call in this class casts presenter to DevicePresenter, so the casts depend
     * on this factory.
     */
    @Override
    protected BasePresenter createPresenter() {
        return new DevicePresenter();
    }

    /**
     * Left empty because all views are looked up in loadData, so any code that touches a view
     * field must run after loadData.
     */
    @Override
    protected void initViews() {

    }

    TextView modelTv, modeTv;
    /**
     * Cloud-path Wi-Fi state from showWirelessDetail. Each wireless entry carries an SSID,
     * password and enable flag, and each radio entry a tx power, both keyed by band type. The
     * toggle and power handlers edit entries in place and then send both lists back through
     * submitDeviceInfo.
     */
    List<DataBean.WrielessBean> wirelessList;
    List<DataBean.RodioBean> rodioList;
    /**
     * passwordHidden starts false, so the first eye tap selects plain text. has5G turns true once
     * a response reports more than one radio. isPlc comes from the Did hex test and is handed to
     * DeviceContrlActivity.
     */
    boolean passwordHidden, has5G, isPlc = false;
    /**
     * band starts at 1, the 2.4G tab. roamSwitch and the two low-RSSI thresholds come from the
     * roaming responses and seed the threshold dialog. txPower mirrors the current band's radio
     * power. deviceType is set by showDeviceBaseInfo and read by showFamily. ledStatus stays 0
     * until the LED dialog reports a value.
     */
    int band = 1, roamSwitch, lowRssi2G, lowRssi5G, txPower, deviceType, ledStatus;
    RadioGroup radioGroup;
    TextView tab5gTv, ssid24Tv, pwd24Tv;
    TextView tab24gTv, memoryTv, cpuPercentTv, scoreTv, deviceListTv;
    TextView deviceTypeTv, signalInfoTv;
    TextView upRateTv, downRateTv, macTv, onlineTimeTv, middleDeviceTypeTv, snTv, swTv, fwTv;
    RecyclerView recyclerView;
    LinearLayout rateLayout, onlineStatusLayout, exchangeLayout;
    TextView wifiTv, ipTv, runTimeTv;
    RelativeLayout modelLayout, runTimeLayout;
    ISwipeRefreshLayout refreshLayout;
    ImageView deviceImage, statusIcon, editNameIcon;
    TextView statusTv, deviceNameTv;
    ToggleButton protectedToggle;

    /**
     * Binds views and listeners and shows the phone's current Wi-Fi and signal. It then fills the
     * identity from the intent and starts the load path that ErrorMessages.lastCode selects. The
     * Wi-Fi toggle listener is registered last. It reads band and the list fields at click time,
     * so it edits whatever the latest response stored.
     */
    @Override
    protected void loadData() {
        onlineStatusLayout = findViewById(R.id.ll_online_status);
        runTimeLayout = findViewById(R.id.rl_run_time);
        snTv = findViewById(R.id.tv_device_sn);
        swTv = findViewById(R.id.tv_device_sw);
        fwTv = findViewById(R.id.tv_device_fw);
        protectedToggle = findViewById(R.id.toggle_btn_protected);
        runTimeTv = findViewById(R.id.tv_run_time);
        macTv = findViewById(R.id.mac_tv);
        ipTv = findViewById(R.id.tv_ip);
        deviceTypeTv = findViewById(R.id.tv_device_type_name);
        pwd24Tv = findViewById(R.id.tv_24_pwd);
        middleDeviceTypeTv = findViewById(R.id.tv_midle_device_type_name);
        exchangeLayout = findViewById(R.id.ll_exchange);
        ssid24Tv = findViewById(R.id.tv_24_ssid);
        signalInfoTv = findViewById(R.id.tv_singal_info);
        wifiTv = findViewById(R.id.tv_wifi);
        modelLayout = findViewById(R.id.rl_model);
        modeTv = findViewById(R.id.mode_tv);
        modelTv = findViewById(R.id.tv_model);
        recyclerView = findViewById(R.id.recyclerView);
        radioGroup = findViewById(R.id.radioGroup);
        scoreTv = findViewById(R.id.tv_score);
        downRateTv = findViewById(R.id.down_rate);
        deviceNameTv = findViewById(R.id.tv_device_name);
        upRateTv = findViewById(R.id.tv_up_rate);
        onlineTimeTv = findViewById(R.id.tv_online_time);
        deviceListTv = findViewById(R.id.tv_device_list);
        statusTv = findViewById(R.id.tv_device_status);
        editNameIcon = findViewById(R.id.iv_edit_name);
        statusIcon = findViewById(R.id.iv_status);
        deviceImage = findViewById(R.id.iv_device);
        memoryTv = findViewById(R.id.memory_tv);
        cpuPercentTv = findViewById(R.id.cpu_percent_tv);
        refreshLayout = findViewById(R.id.swiperefreshlayout);
        rateLayout = findViewById(R.id.ll_rate);
        signalIcon = findViewById(R.id.iv_singal_strong);
        tab24gTv = findViewById(R.id.tv_24g);
        tab5gTv = findViewById(R.id.tv_5g);
        wifiToggle = findViewById(R.id.toggle_btn);

        // Each of these areas routes to onClick below, which branches on the view id.
        findViewById(R.id.ll_change).setOnClickListener(this);
        findViewById(R.id.tv_add_device).setOnClickListener(this);
        findViewById(R.id.rl_wifi).setOnClickListener(this);
        findViewById(R.id.ll_repair).setOnClickListener(this);
        findViewById(R.id.ll_speed_test).setOnClickListener(this);
        findViewById(R.id.tv_more_fuc).setOnClickListener(this);
        findViewById(R.id.ll_reboot).setOnClickListener(this);
        findViewById(R.id.ll_5g_wifi).setOnClickListener(this);
        findViewById(R.id.ll_24_wifi).setOnClickListener(this);
        findViewById(R.id.ll_device_list).setOnClickListener(this);
        findViewById(R.id.ll_exchange).setOnClickListener(this);
        findViewById(R.id.ll_add).setOnClickListener(this);
        findViewById(R.id.rk_msg).setOnClickListener(this);
        findViewById(R.id.strongest_rb).setOnClickListener(this);
        findViewById(R.id.strong_rb).setOnClickListener(this);
        findViewById(R.id.middle_rb).setOnClickListener(this);
        findViewById(R.id.weak_rb).setOnClickListener(this);
        findViewById(R.id.iv_24g_eye).setOnClickListener(this);
        findViewById(R.id.ll_name).setOnClickListener(this);
        findViewById(R.id.tv_5g).setOnClickListener(this);
        findViewById(R.id.tv_24g).setOnClickListener(this);
        findViewById(R.id.layout_more).setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.ll_upgrade_device).setOnClickListener(this);
        findViewById(R.id.ll_led_status).setOnClickListener(this);
        findViewById(R.id.ll_time_control).setOnClickListener(this);


        refreshLayout.setOnRefreshListener(this);
        ActivityStack.addActivity(this);
        hideActionBar();
        // Reads the phone's own connection, not the managed device: its SSID and its RSSI in dBm
        // from WifiHelper.
        final WifiHelper wifiHelper = new WifiHelper(this);
        String cache = wifiHelper.getCurrentSsid();
        wifiTv.setText(cache);
        int rssi = wifiHelper.getWifiInfo().getRssi();
        signalInfoTv.setText(rssi + "dBm");
        // RSSI maps to one of six icons in 10 dBm steps from -45 down. For example, -60 fails >=
        // -55 but passes >= -65, which gives wifi_3. Any value below -85 gives wifi_0.
        if (rssi >= -45) {
            signalIcon.setImageResource(R.mipmap.wifi_5);
        } else if (rssi < -45 && rssi >= -55) {
            signalIcon.setImageResource(R.mipmap.wifi_4);
        } else if (rssi < -55 && rssi >= -65) {
            signalIcon.setImageResource(R.mipmap.wifi_3);
        } else if (rssi < -65 && rssi >= -75) {
            signalIcon.setImageResource(R.mipmap.wifi_2);
        } else if (rssi < -75 && rssi >= -85) {
            signalIcon.setImageResource(R.mipmap.wifi_1);
        } else {
            signalIcon.setImageResource(R.mipmap.wifi_0);
        }
        // Extras set by whoever starts this screen; a missing extra leaves its field null.
        sn = getIntent().getStringExtra("Sn");
        companyId = getIntent().getStringExtra("CompanyId");
        pic = getIntent().getStringExtra("Pic");
        deviceTypeName = getIntent().getStringExtra("DeviceType");
        deviceTypeEn = getIntent().getStringExtra("DeviceTypeEn");
        deviceName = getIntent().getStringExtra("DeviceName");
        mac = getIntent().getStringExtra("Mac");
        snTv.setText(sn);
        macTv.setText(mac);
        // Chinese locales use the localized type name when it is non-empty. Otherwise the English
        // name is used if it is non-empty. If both are empty, the two type labels keep their
        // layout text.
        if (Locale.getDefault().getLanguage().contains("zh") && deviceTypeName != null && deviceTypeName.length() > 0) {
            deviceTypeTv.setText(deviceTypeName);
            middleDeviceTypeTv.setText(deviceTypeName);
        } else {
            if (deviceTypeEn != null && deviceTypeEn.length() > 0) {
                deviceTypeTv.setText(deviceTypeEn);
                middleDeviceTypeTv.setText(deviceTypeEn);
            }
        }
        // lastCode 0 selects the cloud path, which loads wireless detail and connected clients for
        // the sn and company id stored in UserPrefs, not the intent values. Any other value starts
        // the face TCP chain with loadFaceTcpInfo. That branch also hides the exchange, rename and
        // online-status areas, which this path does not fill.
        if (ErrorMessages.lastCode == 0) {

            // Reads the same extras again. Unlike the block above, the type label is set here even
            // when the chosen name is null or empty, and the middle type label is left alone.
            sn = getIntent().getStringExtra("Sn");
            companyId = getIntent().getStringExtra("CompanyId");
            pic = getIntent().getStringExtra("Pic");
            deviceTypeName = getIntent().getStringExtra("DeviceType");
            deviceTypeEn = getIntent().getStringExtra("DeviceTypeEn");
            deviceName = getIntent().getStringExtra("DeviceName");
            mac = getIntent().getStringExtra("Mac");
            macTv.setText(mac);
            if (Locale.getDefault().getLanguage().contains("zh")) {
                deviceTypeTv.setText(deviceTypeName);
            } else {
                deviceTypeTv.setText(deviceTypeEn);
            }
            // Did defaults to 0 when the extra is absent; that formats to all zeros, so such a
            // device is not treated as PLC.
            int did = getIntent().getIntExtra("Did", 0);
            // 5th hex digit of the Did marks a PLC device
            boolean isPlcDevice = false;
            // %08x always yields eight lowercase hex digits for an int, negative values included,
            // so charAt(4) is in range. Example: Did 0x00012000 gives "00012000", whose index 4 is
            // '2', so the device counts as PLC.
            String apDodesHex = String.format("%08x", did);
            if (apDodesHex != null && apDodesHex.length() > 0) {
                if (apDodesHex.length() == 8) {
                    char mark = apDodesHex.charAt(4);
                    String modeStr = new String(new char[]{mark});
                    if (modeStr.equals("2")) {
                        isPlcDevice = true;
                    }
                }
            }
            isPlc = isPlcDevice;
            // The rate row starts visible only for PLC devices; showFamily may hide it again for
            // other device types.
            if (isPlcDevice) {
                rateLayout.setVisibility(View.VISIBLE);
            } else {
                rateLayout.setVisibility(View.GONE);
            }

            ImageLoader.loadImage(deviceImage, pic);
            if (deviceName == null || deviceName.length() == 0) {
                deviceNameTv.setText(getString(R.string.device_name));
            } else {
                deviceNameTv.setText(deviceName);
            }
            ((DevicePresenter) presenter).loadWirelessDetail(UserPrefs.getString("sn", ""), UserPrefs.getString("key_company_id", ""));
            ((DevicePresenter) presenter).loadConnectWireless(UserPrefs.getString("sn", ""), UserPrefs.getString("key_company_id", ""));

        } else {
            ((DevicePresenter) presenter).loadFaceTcpInfo();
            // On this path the IP label shows NetConstants.ivKey; showFaceDeviceStatus writes the
            // same value again later.
            ipTv.setText(NetConstants.ivKey);
            exchangeLayout.setVisibility(View.GONE);
            editNameIcon.setVisibility(View.GONE);
            onlineStatusLayout.setVisibility(View.GONE);

        }
        // Image and name are set again after both branches, so the face TCP path gets them as
        // well.
        ImageLoader.loadImage(deviceImage, pic);
        if (deviceName == null || deviceName.length() == 0) {
            deviceNameTv.setText(getString(R.string.device_name));
        } else {
            deviceNameTv.setText(deviceName);
        }
        wifiToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cloud path: each wireless entry of the current band has its enable flag flipped
                // between 1 and 0, and the toggle follows it. Entries of the other band are
                // untouched. Both lists are then submitted together, with the radio list as this
                // handler found it.
                if (ErrorMessages.lastCode == 0) {
                    if (wirelessList != null) {
                        for (DataBean.WrielessBean bean : wirelessList) {
                            if (bean != null) {
                                if (bean.getEnable() == 1) {
                                    if (bean.getType() == band) {
                                        bean.setEnable(0);
                                        wifiToggle.setToggleOff();
                                    }
                                } else {
                                    if (bean.getType() == band) {
                                        bean.setEnable(1);
                                        wifiToggle.setToggleOn();
                                    }
                                }
                            }
                        }
                    }
                    Map<String, Object> map = new HashMap<>();
                    map.put("Rodio", rodioList);
                    map.put("Wireless", wirelessList);
                    ((DevicePresenter) presenter).submitDeviceInfo(map);
                } else {
                    // Here only the configuration whose radio type equals band is flipped, and the
                    // toggle follows it.
                    if (baseInfo != null) {
                        List<FacetcpBaseInfo.ConfigurationsBean> list = baseInfo.getConfigurations();
                        for (FacetcpBaseInfo.ConfigurationsBean bean : list) {
                            if (bean != null && bean.getRadioType() == band) {
                                if (bean.getEnable() == 1) {
                                    bean.setEnable(0);
                                    wifiToggle.setToggleOff();
                                } else {
                                    bean.setEnable(1);
                                    wifiToggle.setToggleOn();
                                }
                            }
                        }
                        ((DevicePresenter) presenter).saveFaceTcpInfo(baseInfo);
                    }
                }
            }
        });

    }


    @Override
    public void showConnectWireless(ConnectWirelessData data) {
        // Clears the pull-to-refresh spinner, then shows the connected-client count after
        // device_str. For three clients the label reads device_str followed by "(3)". A null
        // response or a null client list shows device_str alone.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (data != null) {
            if (data.getClientList() != null) {
                int size = data.getClientList().size();
                deviceListTv.setText(getString(R.string.device_str) + "(" + size + ")");
            } else {
                deviceListTv.setText(getString(R.string.device_str));
            }
        } else {
            deviceListTv.setText(getString(R.string.device_str));
        }
    }

    @Override
    public void showConnectWirelessFailed() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showWirelessDetail(int code, DataBean data) {

        // Clears the spinner and requests roaming thresholds before parsing, so showRoaming
        // follows even when data is null. loadDeviceStatus is likewise requested at the end in
        // every case.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        ((DevicePresenter) presenter).loadRoaming(UserPrefs.getString("key_company_id", ""), UserPrefs.getString("sn", ""));
        if (data != null) {
            int deviceType = data.getDeviceType();
            // Committed synchronously to preferences under device_type. This local variable
            // shadows the deviceType field, which this method leaves unchanged.
            UserPrefs.getUserPrefs().edit().putInt("device_type", deviceType).commit();
            fwTv.setText(getString(R.string.fw_version) + ":" + data.getFWVersion());
            fwVersion = data.getFWVersion();
            swTv.setText(getString(R.string.soft_version) + ":" + data.getSWVersion());
            // A code of 503 shows offline and skips the online time. Any other code shows online,
            // and a positive lastTime is treated as a Unix time (type 1), shown as the time
            // elapsed since then.
            if (code == 503) {
                statusIcon.setImageResource(R.drawable.gray_circle);
                statusTv.setText(getString(R.string.offline));
            } else {
                statusIcon.setImageResource(R.drawable.green_circle);
                statusTv.setText(getString(R.string.online));
                int lastTime = data.getLastTime();
                if (lastTime > 0) {
                    showUptime(lastTime, 1, onlineTimeTv);
                }
            }
            // Run time uses the type the response sends. Type 2 means a count of seconds and any
            // other type a Unix time; see showUptime.
            showUptime(data.getUptime(), data.getUptimeType(), runTimeTv);
            // The response sn replaces the intent sn, and the closing loadDeviceStatus uses it.
            sn = data.getSn();

            rodioList = data.getRodio();
            // Two or more radios mean a 5G band exists. This drives the visibility of the 5G tab
            // and the check in the ll_5g_wifi handler.
            if (rodioList != null && rodioList.size() > 1) {
                tab5gTv.setVisibility(View.VISIBLE);
                has5G = true;
            } else {
                tab5gTv.setVisibility(View.GONE);
                has5G = false;
            }

            wirelessList = data.getWrieless();
            // Only the entry whose type equals the current band updates the SSID, password and
            // toggle. An enable value other than 0 or 1 leaves the toggle as it was.
            if (wirelessList != null && wirelessList.size() > 0) {
                for (DataBean.WrielessBean bean : wirelessList) {
                    if (bean != null) {
                        if (bean.getType() == band) {
                            String name = bean.getSsidName();
                            String pwd = bean.getSsidPwd();
                            int enable = bean.getEnable();
                            if (enable == 1) {
                                wifiToggle.setToggleOn();
                            } else if (enable == 0) {
                                wifiToggle.setToggleOff();
                            }
                            ssid24Tv.setText(name);
                            pwd24Tv.setText(pwd);
                        }
                    }
                }
            }
            // Copies the current band's tx power and selects the matching power button.
            if (rodioList != null) {
                for (DataBean.RodioBean bean : rodioList) {
                    if (bean != null) {
                        if (bean.getType() == band) {
                            int txPower = bean.getTxpower();
                            this.txPower = txPower;
                            refreshSignalRadio();

                        }
                    }
                }
            }
            // tx and rx go straight into the rate labels; whether the row is visible was decided
            // by the PLC test.
            int tx = data.getTx();
            int rx = data.getRx();

            upRateTv.setText(String.valueOf(tx));
            downRateTv.setText(String.valueOf(rx));
            // Runs once more so the buttons reflect txPower even when no radio of this band was
            // found; in that case txPower keeps its earlier value.
            refreshSignalRadio();
        }

        ((DevicePresenter) presenter).loadDeviceStatus(sn, companyId);

    }

    /**
     * Maps txPower to a button: 1 to 50 is weak, 51 to 79 middle, 80 to 100 strong, and 0
     * strongest. A negative value or one above 100 leaves the current check. The click handlers
     * write 50, 70, 100 and 0, and each maps back to the button tapped. For example, 70 falls in
     * 51 to 79 and selects middle_rb.
     */
    private void refreshSignalRadio() {

        if (txPower > 0 && txPower <= 50) {
            radioGroup.check(R.id.weak_rb);
        } else if (txPower > 50 && txPower < 80) {
            radioGroup.check(R.id.middle_rb);
        } else if (txPower >= 80 && txPower <= 100) {
            radioGroup.check(R.id.strong_rb);
        } else if (txPower == 0) {
            radioGroup.check(R.id.strongest_rb);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the device exchange dialog opened from ll_exchange. Any result that
        // carries data switches this screen to the returned device, whatever the resultCode. The
        // sn and company id are written to UserPrefs because the presenter loads below read them
        // from there.
        if (data != null && requestCode == 100) {
            sn = data.getStringExtra("Sn");
            companyId = data.getStringExtra("CompanyId");
            // The English type name comes back under "DeviceTypeEn", as in the launching intent.
            deviceTypeEn = data.getStringExtra("DeviceTypeEn");
            deviceTypeName = data.getStringExtra("DeviceType");
            deviceName = data.getStringExtra("DeviceName");
            pic = data.getStringExtra("Pic");
            mac = data.getStringExtra("Mac");
            snTv.setText(sn);
            macTv.setText(mac);
            // The centre title is set only here, from the returned type name in the same language
            // choice as the label.
            if (Locale.getDefault().getLanguage().contains("zh")) {
                deviceTypeTv.setText(deviceTypeName);
                setCenterTitle(deviceTypeName);
            } else {
                deviceTypeTv.setText(deviceTypeEn);
                setCenterTitle(deviceTypeEn);
            }
            UserPrefs.putString("sn", sn);
            UserPrefs.putString("key_company_id", companyId);
            ImageLoader.loadImage(deviceImage, pic);
            deviceNameTv.setText(deviceName);
            if (ErrorMessages.lastCode == 0) {
                ((DevicePresenter) presenter).loadWirelessDetail(UserPrefs.getString("sn", ""), UserPrefs.getString("key_company_id", ""));
            } else {
                ((DevicePresenter) presenter).loadFaceTcpInfo();
            }
        } else {
            // Request 101 comes from the network pages opened by layout_more, and the screen
            // reloads only when they return RESULT_OK.
            if (resultCode == RESULT_OK && requestCode == 101) {
                if (ErrorMessages.lastCode == 0) {
                    ((DevicePresenter) presenter).loadWirelessDetail(UserPrefs.getString("sn", ""), UserPrefs.getString("key_company_id", ""));
                } else {
                    ((DevicePresenter) presenter).loadFaceTcpInfo();
                }


            }
        }
    }


    @Override
    public void showError(String msg) {
        DialogUtils.showShortToast(this, msg);
    }


    @Override
    public void showWirelessDetailError(String msg) {
        // On failure the device is shown offline, but device status is still requested with the
        // current sn and company id.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        DialogUtils.showShortToast(this, msg);
        statusIcon.setImageResource(R.drawable.gray_circle);
        statusTv.setText(getString(R.string.offline));
        ((DevicePresenter) presenter).loadDeviceStatus(sn, companyId);

    }


    @Override
    public void showDeviceStatus(DeviceStatusInfo data) {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }

        // Cloud status figures: score, CPU and memory percentages, and IP. Null data leaves the
        // previous values on screen.
        if (data != null) {

            scoreTv.setText("" + data.getNumber());

            cpuPercentTv.setText(data.getCpu() + "%");
            memoryTv.setText(data.getMen() + "%");
            ipTv.setText(data.getIp());
        }
    }

    @Override
    public void showDeviceStatusError(String msg) {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // The server message is appended to the local failure text.
        DialogUtils.showShortToast(this, getString(R.string.device_stauts_get_fail) + msg);
    }


    /**
     * Dispatches on the view id. Handlers that change device settings choose the cloud or face TCP
     * call from ErrorMessages.lastCode at click time.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();

        } else if (v.getId() == R.id.layout_more) {
            // Opens the settings page for the band on screen with request code 101, so that a
            // successful return reloads the data in onActivityResult.
            if (band == 1) {
                Intent intent = new Intent(this, NetWork24Activity.class);
                startActivityForResult(intent, 101);
            } else {
                Intent intent = new Intent(this, NetWork5Activity.class);
                startActivityForResult(intent, 101);
            }

        } else if (v.getId() == R.id.tv_24g) {
//切换到2.4G频段
            band = 1;
            // modeTv and the tab backgrounds mark the active band. On the cloud path the stored
            // lists are re-read for the new band without a network call. On the face TCP path
            // updateWifiConfig does the same from configurations and radios.
            modeTv.setText("2.4G");
            tab24gTv.setBackgroundResource(R.color.app_common_color);
            tab5gTv.setBackgroundResource(R.color.gray_color_99);
            if (ErrorMessages.lastCode == 0) {
                if (wirelessList != null && wirelessList.size() > 0) {
                    for (DataBean.WrielessBean bean : wirelessList) {
                        if (bean != null) {
                            if (bean.getType() == band) {
                                String name = bean.getSsidName();
                                String pwd = bean.getSsidPwd();
                                int enable = bean.getEnable();
                                if (enable == 1) {
                                    wifiToggle.setToggleOn();
                                } else if (enable == 0) {
                                    wifiToggle.setToggleOff();
                                }
                                ssid24Tv.setText(name);
                                pwd24Tv.setText(pwd);
                            }
                        }
                    }

                }
                if (rodioList != null) {
                    for (DataBean.RodioBean bean : rodioList) {
                        if (bean != null) {
                            if (bean.getType() == band) {
                                int txPower = bean.getTxpower();
                                this.txPower = txPower;
                                refreshSignalRadio();

                            }
                        }
                    }
                }
            } else {
                updateWifiConfig();
            }

        } else if (v.getId() == R.id.tv_5g) {
//切换到5G频段
            band = 2;
            // Same steps as the 2.4G tab with band 2. The responses hide this tab when they report
            // fewer than two radios.
            modeTv.setText("5G");
            tab24gTv.setBackgroundResource(R.color.gray_color_99);
            tab5gTv.setBackgroundResource(R.color.app_common_color);
            if (ErrorMessages.lastCode == 0) {
                if (wirelessList != null && wirelessList.size() > 0) {
                    for (DataBean.WrielessBean bean : wirelessList) {
                        if (bean != null) {
                            if (bean.getType() == band) {
                                String name = bean.getSsidName();
                                String pwd = bean.getSsidPwd();
                                int enable = bean.getEnable();
                                if (enable == 1) {
                                    wifiToggle.setToggleOn();
                                } else if (enable == 0) {
                                    wifiToggle.setToggleOff();
                                }
                                ssid24Tv.setText(name);
                                pwd24Tv.setText(pwd);
                            }
                        }
                    }

                }
                if (rodioList != null) {
                    for (DataBean.RodioBean bean : rodioList) {
                        if (bean != null) {
                            if (bean.getType() == band) {
                                int txPower = bean.getTxpower();
                                this.txPower = txPower;
                                refreshSignalRadio();

                            }
                        }
                    }
                }
            } else {
                updateWifiConfig();
            }

        } else if (v.getId() == R.id.ll_name) {
//编辑名称

            (new InputNameDialog(this) {
                // The entered name goes to updateNickName for the sn in UserPrefs. The label
                // changes only when showNickNameSuccess returns the name.
                @Override
                public void onNameEntered(String name) {
                    ((DevicePresenter) presenter).updateNickName(UserPrefs.getString("sn", ""), name);
                }
            }).show();


        } else if (v.getId() == R.id.iv_24g_eye) {

            // With passwordHidden starting false, the first tap reveals the password as plain text
            // and the second tap masks it.
            if (passwordHidden) {
                pwd24Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                pwd24Tv.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }

            passwordHidden = !passwordHidden;
        } else if (v.getId() == R.id.weak_rb) {
            // Each power button writes a fixed level and saves it at once; refreshSignalRadio maps
            // these levels back to the same buttons.
            txPower = 50;
            saveTxPower();
        } else if (v.getId() == R.id.middle_rb) {
            txPower = 70;
            saveTxPower();
        } else if (v.getId() == R.id.strong_rb) {
            txPower = 100;
            saveTxPower();
        } else if (v.getId() == R.id.strongest_rb) {
            txPower = 0;
            saveTxPower();
        } else if (v.getId() == R.id.rk_msg) {
            ActivityLauncher.launch(this, NoticeActivity.class);
        } else if (v.getId() == R.id.ll_add) {
//扫一扫添加设备

            PermissionUtils.requestPermissions(DeviceContainActivity.this, new String[]{"android.permission.CAMERA"})
                    .subscribe(granted -> {
                        // When the camera permission is granted, the scanner opens with pageType
                        // 1. When it is refused, a dialog explains why the camera is needed.
                        if (granted) {
                            Intent intent = new Intent(DeviceContainActivity.this, CaptureActivity.class);
                            intent.putExtra("pageType", 1);
                            startActivity(intent);
                        } else {
                            PermissionUtils.showPermissionDialog(DeviceContainActivity.this, getString(R.string.camera_str));
                        }
                    });


        } else if (v.getId() == R.id.ll_exchange) {
//切换设备按钮
            Map<String, String> map = new HashMap<>();
            // The current sn goes to the exchange dialog, and its choice comes back through
            // onActivityResult with request code 100.
            map.put("Sn", sn);
            ActivityLauncher.launchForResult(this, DeviceExchangeDialog.class, map, 100);
        } else if (v.getId() == R.id.ll_device_list) {
//设备列表按钮

            Intent intent = new Intent(this, ConnectClientListActivity.class);

            startActivity(intent);
        } else if (v.getId() == R.id.ll_24_wifi) {
            ActivityLauncher.launch(this, NetWork24Activity.class);
        } else if (v.getId() == R.id.ll_5g_wifi) {
            // has5G comes from the radio count in showWirelessDetail or showFaceTcpInfo. Until either
            // answers it is false and the 5G page stays closed.
            if (has5G) {
                ActivityLauncher.launch(this, NetWork5Activity.class);
            } else {
                DialogUtils.showShortToast(this, getString(R.string.device_not_support));
            }

        } else if (v.getId() == R.id.ll_reboot) {

            // Restart asks for confirmation first. The cloud path sends updateDeviceOperation and
            // reports through showUpdateSuccess. The face TCP path calls deleteFaceDevice and
            // reports through showDeleteSuccess. Both success toasts use the restart-success text.
            final RemindDialog dialog = new RemindDialog(context, 3);
            dialog.setTitle(getString(R.string.device_restart));
            dialog.setMessage(getString(R.string.restart_device));

            dialog.setCancelText(getString(R.string.cancel));
            dialog.setConfirmText(getString(R.string.restart_now));
            dialog.cancelListener = new RemindDialog.ButtonListener() {
                @Override
                public void onClick(RemindDialog view) {
                    view.dismiss();
                }
            };
            dialog.confirmListener = new RemindDialog.ButtonListener() {
                @Override
                public void onClick(RemindDialog view) {
                    view.dismiss();
                    if (ErrorMessages.lastCode == 0) {
                        ((DevicePresenter) presenter).updateDeviceOperation(UserPrefs.getString("sn", ""), UserPrefs.getString("key_company_id", ""));
                    } else {
                        ((DevicePresenter) presenter).deleteFaceDevice();
                    }

                }
            };
            dialog.show();


        } else if (v.getId() == R.id.tv_more_fuc) {
//查看更多功能
            Intent intent = new Intent(this, DeviceContrlActivity.class);
            // Passes on the state gathered here: ledStatus, has5G, the displayed name, isPlc, and
            // fwVersion, which is null until a version response arrives.
            intent.putExtra("Led", ledStatus);
            intent.putExtra("Has5G", has5G);
            intent.putExtra("DeviceName", deviceNameTv.getText().toString().trim());
            intent.putExtra("PLC", isPlc);
            intent.putExtra("CurrentVersion", fwVersion);
            startActivity(intent);

        } else if (v.getId() == R.id.ll_speed_test) {

            ActivityLauncher.launch(this, SpeedTestActivity.class);
        } else if (v.getId() == R.id.ll_repair) {


            (new RoamingThresholdDialog(this, roamSwitch, lowRssi2G, lowRssi5G, has5G) {
                @Override
                public void onSettingsSaved(int switchValue, int rssi2G, int rssi5G) {
                    // Saved thresholds only update these fields so that reopening the dialog shows
                    // them; the next roaming response replaces them.
                    roamSwitch = switchValue;
                    lowRssi2G = rssi2G;
                    lowRssi5G = rssi5G;
                }
            }).show();


        } else if (v.getId() == R.id.rl_wifi) {
        } else if (v.getId() == R.id.tv_add_device) {
//扫一扫添加设备
            Intent intent = new Intent(this, CaptureActivity.class);
            intent.putExtra("pageType", 1);
            startActivity(intent);
        } else if (v.getId() == R.id.ll_change) {
            // Opens the system Wi-Fi settings so the phone can join another network.
            Intent intent = new Intent("android.settings.WIFI_SETTINGS");
            startActivity(intent);
        } else if (v.getId() == R.id.ll_upgrade_device) {

            // The firmware check runs only on the cloud path. Confirming calls upgradeDevice with
            // 2, empty url and version strings and zero flags, and the answer arrives in
            // showUpgradeResult.
            if (ErrorMessages.lastCode == 0) {
                DialogUtils.showConfirmDialog(context, context.getString(R.string.upgrade_one_key_hint), getString(R.string.if_go_on_upgrade)
                        , context.getString(R.string.sure), context.getString(R.string.cancel), new DialogUtils.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                ((DevicePresenter) presenter).upgradeDevice(UserPrefs.getString("key_company_id", ""),
                                        UserPrefs.getString("sn", ""), 2, "", "", 0, 0, 0);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            } else {
                DialogUtils.showShortToast(this, getString(R.string.face_to_face_not_support));
            }


        } else if (v.getId() == R.id.ll_led_status) {
//LED控制
            (new LedControlDialog(this, ledStatus) {
                @Override
                public void onLedChanged(int status) {
                    // The dialog reports the new state. It is kept so that the next LED dialog and
                    // DeviceContrlActivity start from it.
                    ledStatus = status;
                    DialogUtils.showShortToast(DeviceContainActivity.this, getString(R.string.operation_success));
                }
            }).show();

        } else if (v.getId() == R.id.ll_time_control) {

            ActivityLauncher.launch(this, TimeLimitListActivity.class);

        }
    }

    /**
     * Writes txPower into every radio entry of the current band and sends the whole configuration.
     * The cloud path submits both lists through submitDeviceInfo. The face TCP path saves the full
     * baseInfo through saveFaceTcpInfo and sends nothing when baseInfo or its radios are null.
     */
    private void saveTxPower() {
        if (ErrorMessages.lastCode == 0) {

            if (rodioList != null) {
                for (int i = 0; i < rodioList.size(); i++) {
                    DataBean.RodioBean bean = rodioList.get(i);
                    if (bean != null) {
                        if (bean.getType() == band) {
                            rodioList.get(i).setTxpower(txPower);
                        }
                    }
                }
            }
            Map<String, Object> map = new HashMap<>();
            map.put("Rodio", rodioList);
            map.put("Wireless", wirelessList);

            ((DevicePresenter) presenter).submitDeviceInfo(map);

        } else {
            if (baseInfo != null && baseInfo.getRadios() != null) {
                List<FacetcpBaseInfo.RadiosBean> list = baseInfo.getRadios();
                for (int i = 0; i < list.size(); i++) {
                    FacetcpBaseInfo.RadiosBean bean = list.get(i);
                    if (bean != null) {
                        if (bean.getRadioType() == band) {
                            list.get(i).setTxpower(txPower);
                        }
                    }
                }

                ((DevicePresenter) presenter).saveFaceTcpInfo(baseInfo);
            }
        }
    }


    @Override
    public void showSaveSuccess() {
        DialogUtils.showShortToast(this, getString(R.string.setting_success));
    }

    @Override
    public void showSaveError(String msg) {
        DialogUtils.showShortToast(this, msg);
    }

    @Override
    public void showDeleteSuccess() {
        DialogUtils.showShortToast(this, getString(R.string.device_restart_success));
    }

    @Override
    public void showDeleteError(String msg) {
        DialogUtils.showShortToast(this, msg);
    }

    @Override
    public void showUpdateSuccess() {
        DialogUtils.showShortToast(this, getString(R.string.device_restart_success));
    }

    @Override
    public void showUpdateError(String msg) {
        DialogUtils.showShortToast(this, msg);
    }

    @Override
    public void showDeviceBaseInfo(DeviceBaseInfo info) {


        ((DevicePresenter) presenter).loadFamily();
        // loadFamily is requested first, so the chain continues to showFamily whether or not info
        // is null.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (info != null) {
            // Stored for showFamily, which uses it to decide whether rates are shown.
            deviceType = info.getDeviceType();
            String mac = info.getDeviceMac();
            long time = info.getUptime();
            // Uptime is read as a seconds count (type 2) into the online-time label, and the
            // run-time text and row are hidden.
            runTimeTv.setVisibility(View.GONE);
            showUptime(time, 2, onlineTimeTv);
            macTv.setText(mac);
            fwTv.setText(getString(R.string.fw_version) + "：" + info.getFwversion());
            fwVersion = info.getFwversion();
            swTv.setText(getString(R.string.soft_version) + "：" + info.getSwversion());
            // NetConstants.appKey replaces the sn in the label and in UserPrefs, so later
            // presenter calls that read sn from UserPrefs use it.
            snTv.setText(NetConstants.appKey);
            UserPrefs.putString("sn", NetConstants.appKey);
            UserPrefs.putString("key_company_id", companyId);
            int did = info.getDid();
            // The type name from AppConfig2 fills both the device-name label and the type label.
            String typeName = AppConfig2.getDeviceTypeName(info.getDeviceType(), this);
            deviceNameTv.setText(typeName);
            boolean isPlcDevice = false;
            // Same PLC test as in loadData, applied here to the Did from the base info.
            String apDodesHex = String.format("%08x", did);
            if (apDodesHex != null && apDodesHex.length() > 0) {
                if (apDodesHex.length() == 8) {
                    char mark = apDodesHex.charAt(4);
                    String modeStr = new String(new char[]{mark});
                    if (modeStr.equals("2")) {
                        isPlcDevice = true;
                    }
                }
            }
            isPlc = isPlcDevice;
            if (isPlcDevice) {
                rateLayout.setVisibility(View.VISIBLE);
            } else {
                rateLayout.setVisibility(View.GONE);
            }
            deviceTypeTv.setText(typeName);
            runTimeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDeviceBaseInfoError(String msg) {
        ((DevicePresenter) presenter).loadFamily();
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        DialogUtils.showShortToast(this, msg);
    }

    @Override
    public void showFamily(FamilyData data) {


        ((DevicePresenter) presenter).loadFaceDeviceList();
        // Requests the face device list first, then reads only the first PLC node. An online value
        // of 0 shows offline; any other value shows online, along with the rates.
        List<FamilyData.PlcinfoBean> list = data.getPlcinfo();
        if (list != null && list.size() > 0) {
            FamilyData.PlcinfoBean node = list.get(0);

            if (node != null) {
                int status = node.getOnline();

                if (status == 0) {
                    statusIcon.setImageResource(R.drawable.gray_circle);
                    statusTv.setText(getString(R.string.offline));
                } else {
                    int tx = node.getTx();
                    int rx = node.getRx();
                    // 65535 means no rate reported
                    if (tx == 65535) {
                        tx = 0;

                    }
                    if (rx == 65535) {
                        rx = 0;

                    }

                    // Rates are shown only for device types 1, 2, 3, 7 and 8. deviceType comes
                    // from showDeviceBaseInfo, which runs earlier in the chain, and other types
                    // hide the rate row. Example: a node reporting tx 65535 and rx 120 shows 0 and
                    // 120.
                    if (deviceType == 1 || deviceType == 2 || deviceType == 3 || deviceType == 7 || deviceType == 8) {
                        upRateTv.setText(String.valueOf(tx));
                        downRateTv.setText(String.valueOf(rx));
                    } else {
                        rateLayout.setVisibility(View.GONE);
                    }
                    statusIcon.setImageResource(R.drawable.green_circle);
                    statusTv.setText(getString(R.string.online));

                }
            }
        }


    }

    @Override
    public void showFaceDeviceListError(String msg) {
        // Only shows a toast; unlike the success and empty callbacks, it does not request roaming.
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void showFaceRoaming(FaceRomaingData data) {
        // Last step of the face TCP chain; these values seed the roaming threshold dialog.
        if (data != null) {
            lowRssi2G = data.getLowRssi2G();
            lowRssi5G = data.getLowRssi5G();
            roamSwitch = data.getSwitchX();
        }
    }

    @Override
    public void showTimeout() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        DialogUtils.showShortToast(this, getString(R.string.device_unconnect));
    }


    @Override
    public void showFaceDeviceList(FaceDeviceList data) {
        ((DevicePresenter) presenter).loadFaceRoaming();
        // Roaming is requested before parsing, so the chain reaches showFaceRoaming for any list
        // response. A null client list keeps the previous label.
        if (data != null) {
            List<FaceDeviceList.ClientBean> list = data.getClient();
            if (list != null) {
                int size = list.size();
                deviceListTv.setText(getString(R.string.device_str) + "(" + size + ")");
            }
        }
    }

    @Override
    public void showFaceDeviceListEmpty() {
        ((DevicePresenter) presenter).loadFaceRoaming();
    }

    @Override
    public void showNetworkError(String msg) {
        DialogUtils.showShortToast(this, msg);
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }


    /**
     * Fills tv with a days, hours, minutes and seconds text. Type 2 treats uptime as a count of
     * seconds, split by DateTimeUtils.splitSeconds. Any other type treats it as a Unix time and
     * measures from then to now, with the same pattern on both ends. result holds day, hour,
     * minute and second at indexes 0 to 3.
     */
    private void showUptime(long uptime, int type, TextView tv) {


        long[] result = null;
        if (type == 2) {
            result = DateTimeUtils.splitSeconds(uptime);
        } else {
            String bindTime = DateTimeUtils.formatUnixTime(uptime, "yyyy-MM-dd HH:mm:ss");
            String currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
            result = DateTimeUtils.getTimeDiffParts(bindTime, currentTime);
        }

        String day = (result[0] + "");
        String hour = (result[1] + "");
        String minute = (result[2] + "");
        String sencond = (result[3] + "");
        // "--" stays only when none of the branches below matches, for example when a part is
        // negative.
        tv.setText("--");

        // The leading nonzero unit decides how much is printed. {2,0,5,9} prints days, hours,
        // minutes and seconds, including the zero hours. {0,0,3,7} prints minutes and seconds.
        // {0,0,0,0} prints 0 seconds.
        if (result[0] > 0) {

            tv.setText(day + getString(R.string.day_str) + hour + getString(R.string.hour_str) + minute + getString(R.string.minute_str) + sencond + getString(R.string.second_str));
        } else {
            if (result[1] > 0 && result[0] == 0) {

                tv.setText(hour + getString(R.string.hour_str) + minute + getString(R.string.minute_str) + sencond + getString(R.string.second_str));
            } else {
                if (result[2] > 0 && result[0] == 0 && result[1] == 0) {
                    tv.setText(minute + getString(R.string.minute_str) + sencond + getString(R.string.second_str));
                } else {
                    if (result[2] == 0 && result[1] == 0 && result[0] == 0) {

                        tv.setText(sencond + getString(R.string.second_str));
                    }
                }

            }
        }


    }

    @Override
    public void onRefresh() {


        // Pull-to-refresh reruns the first loads of the chosen path, and whichever callback
        // answers clears the spinner. The phone's SSID and RSSI text are refreshed, while the
        // signal icon keeps the one chosen in loadData.
        if (ErrorMessages.lastCode == 0) {
            ((DevicePresenter) presenter).loadWirelessDetail(UserPrefs.getString("sn", ""), UserPrefs.getString("key_company_id", ""));

            ((DevicePresenter) presenter).loadConnectWireless(UserPrefs.getString("sn", ""), UserPrefs.getString("key_company_id", ""));

        } else {
            ((DevicePresenter) presenter).loadFaceTcpInfo();


        }
        hideLoading();

        final WifiHelper wifiHelper = new WifiHelper(this);
        String cache = wifiHelper.getCurrentSsid();
        wifiTv.setText(cache);
        int rssi = wifiHelper.getWifiInfo().getRssi();
        signalInfoTv.setText(rssi + "dBm");


    }

    @Override
    protected boolean supportsStatusBarTint() {
        return true;
    }

    @Override
    public void showRoaming(RomaingData data) {
        // Cloud-path roaming values, requested from showWirelessDetail, that seed the roaming
        // threshold dialog.
        if (data != null) {
            lowRssi2G = data.getLowRssi2_4G();
            lowRssi5G = data.getLowRssi5G();
            roamSwitch = data.getRoaminSwitch();

        }
    }

    @Override
    public void showRoamingError(String msg) {
        DialogUtils.showShortToast(this, msg);
    }


    /**
     * Face TCP state from showFaceTcpInfo. baseInfo is the whole object that the toggle and power
     * handlers edit in place and save back. radios and configurations are the lists that
     * updateWifiConfig reads.
     */
    FacetcpBaseInfo baseInfo;
    List<FacetcpBaseInfo.RadiosBean> radios;
    List<FacetcpBaseInfo.ConfigurationsBean> configurations;

    @Override
    public void showFaceTcpInfo(FacetcpBaseInfo data) {
        ((DevicePresenter) presenter).loadFaceDeviceStatus();
        // loadFaceDeviceStatus is already requested at this point, so the chain continues even
        // when data is null. In that case baseInfo becomes null, and the toggle and power handlers
        // skip saving.
        baseInfo = data;
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (data != null) {
            radios = data.getRadios();
            configurations = data.getConfigurations();
            // A null radios list keeps has5G and the 5G tab as they were.
            if (radios != null) {
                if (radios.size() > 1) {
                    tab5gTv.setVisibility(View.VISIBLE);
                    has5G = true;
                } else {
                    tab5gTv.setVisibility(View.GONE);
                    has5G = false;
                }
            }
            if (configurations != null && configurations.size() > 0) {
                for (FacetcpBaseInfo.ConfigurationsBean bean : configurations) {
                    if (bean != null) {
                        if (bean.getRadioType() == band) {
                            String name = bean.getSSID();
                            String pwd = bean.getPwd();
                            ssid24Tv.setText(name);
                            pwd24Tv.setText(pwd);
                        }
                    }
                }
            }
            // Repeats the band lookup, adding the enable flag and tx power, so the toggle and
            // power buttons match the new data.
            updateWifiConfig();


        }
    }

    /**
     * Shows the current band's configuration and radio power from the stored lists without a
     * network call; the tab handlers call it after changing band. Entries of the other band are
     * skipped. If no entry matches, the labels keep the values of the band shown before.
     */
    private void updateWifiConfig() {
        if (configurations != null && configurations.size() > 0) {
            for (FacetcpBaseInfo.ConfigurationsBean bean : configurations) {
                if (bean != null) {
                    if (bean.getRadioType() == band) {
                        String name = bean.getSSID();
                        String pwd = bean.getPwd();
                        int enable = bean.getEnable();
                        if (enable == 1) {
                            wifiToggle.setToggleOn();
                        } else if (enable == 0) {
                            wifiToggle.setToggleOff();
                        }
                        ssid24Tv.setText(name);
                        pwd24Tv.setText(pwd);
                    }
                }
            }
        }
        if (radios != null) {
            for (FacetcpBaseInfo.RadiosBean bean : radios) {
                if (bean != null) {
                    if (bean.getRadioType() == band) {
                        int txPower = bean.getTxpower();
                        this.txPower = txPower;
                        refreshSignalRadio();

                    }
                }
            }
        }
    }

    @Override
    public void showFaceTcpError(String msg) {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // The chain still moves on to device status after this failure.
        DialogUtils.showShortToast(this, msg);
        ((DevicePresenter) presenter).loadFaceDeviceStatus();
    }

    @Override
    public void showFaceDeviceStatus(FacedeviceStatusInfo data) {
        ((DevicePresenter) presenter).loadDeviceBaseInfo();
        // Base info is requested before parsing, so the next step runs whatever data holds.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (data != null) {
            // Status figures on this path. The IP label shows NetConstants.ivKey, not a field of
            // the response.
            scoreTv.setText("" + data.getScore());

            cpuPercentTv.setText(data.getCPU() + "%");
            memoryTv.setText(data.getMemory() + "%");
            ipTv.setText(NetConstants.ivKey);
        }
    }

    @Override
    public void showFaceDeviceStatusError(String msg) {
        ((DevicePresenter) presenter).loadDeviceBaseInfo();
        // A failure here still moves on to base info.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        DialogUtils.showShortToast(this, msg);
    }

    @Override
    public void showFaceRegisterError(String msg) {
        DialogUtils.showShortToast(this, msg);
    }

    @Override
    public void showFaceRegisterSuccess() {
        DialogUtils.showShortToast(this, getString(R.string.setting_success));
    }

    @Override
    public void showNickNameError(String msg) {
        DialogUtils.showShortToast(this, msg);
    }

    @Override
    public void showNickNameSuccess(String msg) {
        // The label takes the string the presenter passes on success.
        deviceNameTv.setText(msg);
    }

    @Override
    public void showUpgradeResult(int type, UpgradeData data) {


        // Type 2 answers a version check. A non-empty target version opens a confirm dialog whose
        // confirm starts the upgrade with type 1, passing the download url, current version,
        // retain-config, strategy and upgrade-type fields from data. An empty or missing target
        // shows the latest-version notice instead. Type 1 tells the user the device is upgrading,
        // and other types show nothing.
        if (type == 2) {
            if (data != null && data.getTargetVersionCode() != null && data.getTargetVersionCode().length() > 0) {
                final RemindDialog dialog = new RemindDialog(this, 0);
                dialog.setMessage(context.getString(R.string.fw_upgrade_hint) + data.getTargetVersionCode() + context.getString(R.string.if_upgrade_str));
                dialog.setTitle(context.getString(R.string.fw_upgrade));
                dialog.setCancelText(getString(R.string.cancel));
                dialog.setConfirmText(getString(R.string.confirm));
                dialog.confirmListener = new RemindDialog.ButtonListener() {
                    @Override
                    public void onClick(RemindDialog view) {
                        view.dismiss();
                        ((DevicePresenter) presenter).upgradeDevice(UserPrefs.getString("key_company_id", ""),
                                UserPrefs.getString("sn", ""), 1, data.getDownLoadUrl(), data.getCurrentVersionCode(),
                                data.getRetainConfig(), data.getStrategyType(), data.getUpgradeType());
                    }
                };
                dialog.cancelListener = new RemindDialog.ButtonListener() {
                    @Override
                    public void onClick(RemindDialog view) {

                        view.dismiss();
                    }
                };

                dialog.show();

            } else {
                final RemindDialog dialog = new RemindDialog(this, 0);
                dialog.setMessage(context.getString(R.string.no_version_to_upgrade));
                dialog.setTitle(context.getString(R.string.is_lastest_version));
                dialog.setCancelText(getString(R.string.cancel));
                dialog.setConfirmText(getString(R.string.confirm));
                dialog.confirmListener = new RemindDialog.ButtonListener() {
                    @Override
                    public void onClick(RemindDialog view) {
                        view.dismiss();

                    }
                };
                dialog.show();

            }
        } else if (type == 1) {

            final RemindDialog dialog = new RemindDialog(this, 2);
            dialog.setMessage(context.getString(R.string.device_is_upgrading));
            dialog.setTitle(context.getString(R.string.fw_upgrade));
            dialog.setConfirmText(getString(R.string.confirm));
            dialog.confirmListener = new RemindDialog.ButtonListener() {
                @Override
                public void onClick(RemindDialog view) {
                    view.dismiss();
                }
            };
            dialog.show();

        }


    }
}
