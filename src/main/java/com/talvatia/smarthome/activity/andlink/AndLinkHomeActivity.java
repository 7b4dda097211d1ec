/*
 * Shows one device's status screen and lets the user change its radios, LED and roaming
 * thresholds, rename it, reboot it, unbind it or file a repair request. Every server call goes
 * through RequestHelper.sendRequestWithType with a parameter map and a MessageCallback, whose
 * onBinary carries a JSON reply that JsonUtils parses. On start, two request chains run side by
 * side. loadRegionList walks region levels 1 to 3 to turn the saved province, city and district
 * names into ids. loadApConfig fetches the device configuration and hands off to loadStaDevices,
 * then loadUplinkStatus, then loadBaseConfig. The radios list, radioBand and transmitPower are
 * shared state that the band tabs, power buttons and enable toggle all read and change, and a
 * successful radio write reloads the configuration.
 */
package com.talvatia.smarthome.activity.andlink;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.andlink.blackmenu.BlackMenuActivity;
import com.talvatia.smarthome.activity.andlink.detail.RouterActivity;
import com.talvatia.smarthome.activity.andlink.detail.RouterActivityOld;
import com.talvatia.smarthome.activity.andlink.dialog.LedSwitchDialog;
import com.talvatia.smarthome.activity.andlink.dialog.NicknameDialog;
import com.talvatia.smarthome.activity.andlink.dialog.RssiSettingDialog;
import com.talvatia.smarthome.activity.andlink.dialog.WpsChannelDialog;
import com.talvatia.smarthome.activity.andlink.wifiset.WifiSetActivity;
import com.talvatia.smarthome.activity.repair.ChangeRepairWayActivity;
import com.talvatia.smarthome.activity.repairlist.RepairListActivity;
import com.talvatia.smarthome.activity.speed.SpeedTestActivity;
import com.talvatia.smarthome.base.wss.common.listener.MessageCallback;
import com.talvatia.smarthome.base.wss.common.messages.ErrorMessages;
import com.talvatia.smarthome.base.wss.common.utils.ActivityLauncher;
import com.talvatia.smarthome.base.wss.common.utils.DateTimeUtils;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.utils.JsonUtils;
import com.talvatia.smarthome.base.wss.common.utils.PermissionUtils;
import com.talvatia.smarthome.base.wss.common.widget.ISwipeRefreshLayout;
import com.talvatia.smarthome.base.wss.common.widget.dialog.remind.RemindDialog;
import com.talvatia.smarthome.model.AddressData;
import com.talvatia.smarthome.model.andlink.AndLinkBaseConfigData;
import com.talvatia.smarthome.model.andlink.ApConfigInfo;
import com.talvatia.smarthome.model.andlink.OperatorResultData;
import com.talvatia.smarthome.model.andlink.StaInfo;
import com.talvatia.smarthome.model.andlink.UplinkStatus;
import com.talvatia.smarthome.tool.RequestHelper;
import com.talvatia.smarthome.tool.UserPrefs;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Acts as the click listener for every tappable row and as the pull-to-refresh listener. A refresh
 * only reruns loadApConfig, which restarts the whole status chain.
 */
public class AndLinkHomeActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private TextView tvDeviceName, tvSsid, tvDeviceStatus, tvDeviceList, tvDeviceNum;
    private TextView tvDownRate, tvUpRate, tvCpu, tvRam, tvDeviceType, tvDeviceSn;
    private RecyclerView recyclerView;
    private NestedScrollView scrollView;
    private RelativeLayout noDataLayout;
    private ISwipeRefreshLayout refreshLayout;
    /**
     * Backing list for the connected-device rows. loadStaDevices replaces both this field and the
     * adapter's data with the server's list, which is null if the reply carries none.
     */
    private List<StaInfo.DataBeanX.DataBean.DevicesBean> devices = new ArrayList<>();
    private SuperAdapter adapter;
    /**
     * sn and companyId come from UserPrefs and identify the device in most requests. deviceName,
     * deviceType and deviceTypeEn come from the launching Intent and are only displayed.
     */
    private String sn, deviceName, deviceType, deviceTypeEn;
    private ImageView statusIcon;
    private String companyId;
    /**
     * ledOn, roamingSwitch and the two low-RSSI thresholds hold the last values read from the
     * configuration or saved by a dialog, and they seed the next LED or RSSI dialog. regionLevel
     * starts at 1 and loadRegionList replies advance it to 2, then 3.
     */
    private int ledOn, roamingSwitch, lowRssi24g, lowRssi5g, regionLevel = 1;
    /**
     * online starts false and only a loadApConfig reply changes it. dualBand is true when the
     * configuration lists more than one radio, and it is passed to the WPS and RSSI dialogs.
     */
    private boolean online, dualBand;

    private TextView tv24g, tv5g, tvWifiName, tvMac, tvIp, tvMemory, tvCpuPercent, tvSoftware, tvFirmware, tvRunTime;
    private RadioGroup radioGroup;
    private ToggleButton toggleBtn;

    /**
     * Power value for the current band. updateRadioControls sets it from the selected radio, and
     * the power buttons set it to 30, 60 or 100 before applyTransmitPower sends it.
     */
    private int transmitPower;
    /**
     * In every radio loop, a radio key starting with "2" matches band 1 and a key starting with
     * "5" matches band 2.
     */
    private int radioBand = 1; // 1-2.4G, 2-5G

    /**
     * Both stay null until the first configuration reply that carries data. Every radio method
     * returns at once while either is null, so band, power and toggle taps do nothing before then.
     */
    private List<ApConfigInfo.DataBeanX.DataBean.RadiosBean> radios;
    private List<ApConfigInfo.DataBeanX.DataBean.ConfigurationsBean> configurations;

    /**
     * Ids resolved from saved region names by loadRegionList. The repair row checks the province
     * and city ids to choose between its two dialogs.
     */
    private String provinceId, cityId, districtId;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_andlink_home);
        // Intent extras may be absent and give null. The name and type checks below fall back to
        // string resources for null or empty values.
        deviceTypeEn = getIntent().getStringExtra("DeviceTypeEn");
        sn = UserPrefs.getString("sn", "");
        companyId = UserPrefs.getString("key_company_id", "");
        deviceName = getIntent().getStringExtra("DeviceName");
        deviceType = getIntent().getStringExtra("DeviceType");
        // Both sections start hidden, and nothing in this class shows them again.
        findViewById(R.id.ll_device_status).setVisibility(View.GONE);
        findViewById(R.id.rl_online_time).setVisibility(View.GONE);
        tvDeviceSn = findViewById(R.id.tv_device_sn);
        refreshLayout = findViewById(R.id.swiperefreshlayout);
        tvDownRate = findViewById(R.id.tv_down_rate);
        tvUpRate = findViewById(R.id.tv_up_rate);
        tvDeviceName = findViewById(R.id.tv_device_name);
        tvSsid = findViewById(R.id.tv_ssid);
        tvDeviceStatus = findViewById(R.id.tv_device_status);
        tvDeviceNum = findViewById(R.id.tv_device_num);
        recyclerView = findViewById(R.id.rv_device);
        noDataLayout = findViewById(R.id.rl_nodata);
        tvCpu = findViewById(R.id.tv_cpu);
        tvRam = findViewById(R.id.tv_ram);
        scrollView = findViewById(R.id.netstedscrollview);
        tvDeviceType = findViewById(R.id.tv_device_type);
        statusIcon = findViewById(R.id.iv_device_status);
        tv24g = findViewById(R.id.tv_24g_andlink);
        tv5g = findViewById(R.id.tv_5g_andlink);
        toggleBtn = findViewById(R.id.toggle_btn_andlink);
        radioGroup = findViewById(R.id.radioGroup_andlink);
        tvMac = findViewById(R.id.mac_tv);
        tvIp = findViewById(R.id.tv_ip);
        tvMemory = findViewById(R.id.memory_tv);
        tvCpuPercent = findViewById(R.id.cpu_percent_tv);
        tvSoftware = findViewById(R.id.tv_device_sw);
        tvFirmware = findViewById(R.id.tv_device_fw);
        tvWifiName = findViewById(R.id.tv_wifi_name);
        tvRunTime = findViewById(R.id.tv_run_time);
        tvDeviceList = findViewById(R.id.tv_device_list_andlink);
        findViewById(R.id.tv_unbind).setOnClickListener(this);
        findViewById(R.id.ll_wifi_set).setOnClickListener(this);
        findViewById(R.id.ll_router_detil).setOnClickListener(this);
        findViewById(R.id.ll_parent_control).setOnClickListener(this);
        findViewById(R.id.ll_protected).setOnClickListener(this);
        findViewById(R.id.ll_netspeed).setOnClickListener(this);
        findViewById(R.id.ll_customer).setOnClickListener(this);
        findViewById(R.id.ll_restart).setOnClickListener(this);
        findViewById(R.id.ll_wps).setOnClickListener(this);
        findViewById(R.id.ll_customer).setOnClickListener(this);
        findViewById(R.id.ll_sat).setOnClickListener(this);
        findViewById(R.id.ll_led).setOnClickListener(this);
        findViewById(R.id.ll_testspeed).setOnClickListener(this);
        findViewById(R.id.ll_device_name).setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.ll_repair).setOnClickListener(this);
        findViewById(R.id.tv_5g_andlink).setOnClickListener(this);
        findViewById(R.id.tv_24g_andlink).setOnClickListener(this);
        findViewById(R.id.layout_more_andlink).setOnClickListener(this);
        findViewById(R.id.strong_rb_andlink).setOnClickListener(this);
        findViewById(R.id.middle_rb_andlink).setOnClickListener(this);
        findViewById(R.id.weak_rb_andlink).setOnClickListener(this);
        findViewById(R.id.ll_connect_device).setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        // online is still false here, so the screen always opens showing offline. loadApConfig
        // switches it to online on a 200 reply.
        if (online) {
            tvDeviceStatus.setText(getString(R.string.online));
            tvDeviceStatus.setTextColor(Color.parseColor("#333333"));
            statusIcon.setBackgroundResource(R.drawable.online_circle);
        } else {
            tvDeviceStatus.setText(getString(R.string.offline));
            tvDeviceStatus.setTextColor(Color.parseColor("#666666"));
            statusIcon.setBackgroundResource(R.drawable.offline_circle);
        }
        if (deviceName == null || deviceName.length() == 0) {
            tvDeviceName.setText(getString(R.string.device_name));
        } else {
            tvDeviceName.setText(deviceName);
        }
        tvDeviceSn.setText(sn);
        // Any locale language containing "zh" shows the Intent's DeviceType text; every other
        // language shows DeviceTypeEn. A missing or empty DeviceType shows the default label in
        // both cases.
        String lan = Locale.getDefault().getLanguage();
        if (deviceType == null || deviceType.length() == 0) {
            tvDeviceType.setText(getString(R.string.device_types_str));
        } else {
            if (lan.contains("zh")) {
                tvDeviceType.setText(deviceType);
            } else {
                tvDeviceType.setText(deviceTypeEn);
            }
        }
        // Each row binds one connected device: its MAC, tx as the up rate and rx as the down rate
        // in Mbps, its radio name (or the wired label when radio is null) and its formatted
        // connection time.
        adapter = new SuperAdapter<StaInfo.DataBeanX.DataBean.DevicesBean>(this, devices, R.layout.layout_device_item_andlink) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, StaInfo.DataBeanX.DataBean.DevicesBean item) {
                ((TextView) holder.findViewById(R.id.tv_mac)).setText("Mac：" + item.getMacAddress());
                ((TextView) holder.findViewById(R.id.tv_up)).setText(item.getTxRate() + "Mbps");
                ((TextView) holder.findViewById(R.id.tv_down)).setText(item.getRxRate() + "Mbps");
                if (item.getRadio() != null) {
                    ((TextView) holder.findViewById(R.id.tv_channel)).setText(item.getRadio());
                } else {
                    holder.setText(R.id.tv_channel, AndLinkHomeActivity.this.getString(R.string.wired));
                }
                // UpTime arrives as a string. Integer.parseInt throws NumberFormatException on a
                // non-integer value, and the parsed int is widened to Double for formatDuration.
                String dateTimes = DateTimeUtils.formatDuration(AndLinkHomeActivity.this, Double.valueOf(Integer.parseInt(item.getUpTime())));
                ((TextView) holder.findViewById(R.id.tv_date)).setText(dateTimes);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Starts the region-id chain at level 1 with an empty parent id. It runs alongside the
        // configuration chain started at the end of onCreate.
        loadRegionList(1, "");
        // A toggle tap flips the enable state of each radio in the selected band. The loop does
        // not stop at the first match, so two radios with the same key prefix would both be
        // flipped and each would send its own request.
        toggleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (radios == null || configurations == null) return;

                for (int i = 0; i < radios.size(); ++i) {
                    ApConfigInfo.DataBeanX.DataBean.RadiosBean radio = radios.get(i);
                    if (radio == null) continue;
                    String radioKey = radio.getRadio();

                    if (radioKey.startsWith("2") && radioBand == 1) {
                        toggleRadio(AndLinkHomeActivity.this, radio);
                    } else if (radioKey.startsWith("5") && radioBand == 2) {
                        toggleRadio(AndLinkHomeActivity.this, radio);
                    }
                }
            }
        });
        // Starts the status chain: configuration first, then connected devices, uplink status and
        // base config in turn.
        loadApConfig();
    }

    /**
     * Writes the chosen transmitPower into each radio of the selected band. The local RadiosBean
     * is updated first so the in-memory list matches the request, then one request is sent per
     * matching radio. Example: with radioBand 2 and the strong button, a radio whose key starts
     * with "5" gets "100" locally and is sent TransmitPower "100".
     */
    private void applyTransmitPower() {
        if (radios == null || configurations == null) return;

        for (int i = 0; i < radios.size(); ++i) {
            ApConfigInfo.DataBeanX.DataBean.RadiosBean radio = radios.get(i);
            if (radio == null) continue;

            String radioKey = radio.getRadio();
            if (radioKey.startsWith("2") && radioBand == 1) {
                radio.setTransmitPower(String.valueOf(transmitPower));
                setTransmitPower(radioKey, transmitPower);
            } else if (radioKey.startsWith("5") && radioBand == 2) {
                radio.setTransmitPower(String.valueOf(transmitPower));
                setTransmitPower(radioKey, transmitPower);
            }
        }
    }

    /**
     * Sends one radio's power setting. Company id and serial are re-read from UserPrefs here
     * instead of taken from the fields set in onCreate, and the power goes out as a decimal
     * string.
     */
    private void setTransmitPower(String radio, int power) {
        Map<String, Object> map = new HashMap<>();
        map.put("CompanyID", UserPrefs.getString("key_company_id", ""));
        map.put("Sn", UserPrefs.getString("sn", ""));
        map.put("Radio", radio);
        map.put("TransmitPower", String.valueOf(power));

        RequestHelper.sendRequestWithType(this, getString(R.string.loading), 3211271, map, new MessageCallback() {
            @Override
            public void onBinary(byte[] data) {
                if (data != null) {
                    String response = new String(data);
                    OperatorResultData apConfig = JsonUtils.fromJson(response, OperatorResultData.class);
                    if (apConfig != null) {
                        int code = apConfig.getCode();
                        // Only a 200 reply reloads the configuration so the controls reflect the
                        // device. The message toast below is shown for every parsed code, success
                        // included.
                        if (code == 200) loadApConfig();

                        String message = ErrorMessages.getErrorMessage(AndLinkHomeActivity.this, code);
                        DialogUtils.showShortToast(AndLinkHomeActivity.this, message);
                    }
                }
            }

            @Override
            public void onText(String info) {
                // A text reply is handled like a transport error: a network toast and no reload.
                DialogUtils.showShortToast(AndLinkHomeActivity.this, AndLinkHomeActivity.this.getString(R.string.check_network_setting));
            }

            @Override
            public void onError(String err) {
                DialogUtils.showShortToast(AndLinkHomeActivity.this, AndLinkHomeActivity.this.getString(R.string.check_network_setting));
            }
        });
    }

    /**
     * Dispatches on the clicked view's id. Each branch opens a screen, shows a dialog or changes
     * radio settings, and an id with no branch does nothing.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_wifi_set) {
            Intent intent = new Intent(this, WifiSetActivity.class);
            // Request code 107 makes onActivityResult reload the configuration when the Wi-Fi
            // screen returns RESULT_OK. The "more" row below uses the same code.
            startActivityForResult(intent, 107);
        } else if (view.getId() == R.id.ll_router_detil) {
            Intent intent = new Intent(this, RouterActivityOld.class);
            startActivity(intent);
        } else if (view.getId() == R.id.ll_parent_control) {

        } else if (view.getId() == R.id.ll_protected) {
            Intent intent = new Intent(this, BlackMenuActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.ll_netspeed) {

        } else if (view.getId() == R.id.ll_customer) {
            DialogUtils.showShortToast(this, getString(R.string.un_open));
        } else if (view.getId() == R.id.ll_restart) {
            // Reboot asks for confirmation first, and only the confirm button sends the request.
            // Its reply just produces a toast; the status is not reloaded.
            RemindDialog dialog = new RemindDialog(this);
            dialog.setMessage(getString(R.string.is_restart));
            dialog.setTitle(getString(R.string.remind));
            dialog.setCancelText(getString(R.string.cancle));
            dialog.setConfirmText(getString(R.string.sure));
            dialog.confirmListener = new RemindDialog.ButtonListener() {
                @Override
                public void onClick(RemindDialog dialog) {
                    dialog.dismiss();
                    Map<String, Object> map = new HashMap<>();
                    map.put("CompanyID", companyId);
                    map.put("Sn", sn);
                    map.put("ControlType", "Reboot");
                    RequestHelper.sendRequestWithType(AndLinkHomeActivity.this, getString(R.string.loading), 3211269, map, new MessageCallback() {
                        @Override
                        public void onBinary(byte[] data) {
                            if (data != null) {
                                String response = new String(data);
                                OperatorResultData controlData = JsonUtils.fromJson(response, OperatorResultData.class);
                                if (controlData != null) {
                                    String message = ErrorMessages.getErrorMessage(AndLinkHomeActivity.this, controlData.getCode());
                                    DialogUtils.showShortToast(AndLinkHomeActivity.this, message);
                                }
                            }
                        }

                        @Override
                        public void onText(String info) {
                            DialogUtils.showShortToast(AndLinkHomeActivity.this, getString(R.string.check_network_setting));
                        }

                        @Override
                        public void onError(String err) {
                            DialogUtils.showShortToast(AndLinkHomeActivity.this, getString(R.string.check_network_setting));
                        }
                    });
                }
            };
            dialog.cancelListener = new RemindDialog.ButtonListener() {
                @Override
                public void onClick(RemindDialog dialog) {
                    dialog.dismiss();
                }
            };
            dialog.show();
        } else if (view.getId() == R.id.ll_wps) {
            // The dialog receives the current dualBand flag, which stays false until a
            // configuration reply lists more than one radio.
            WpsChannelDialog dialog = new WpsChannelDialog(this, dualBand);
            dialog.show();
        } else if (view.getId() == R.id.ll_sat) {
            // Opens with the cached roaming and RSSI values. When the dialog saves, only the local
            // copies change here, so the next dialog opens with them until loadApConfig overwrites
            // them from the device.
            RssiSettingDialog dialog = new RssiSettingDialog(this, roamingSwitch, lowRssi24g, lowRssi5g, dualBand) {
                @Override
                public void onRssiSaved(int roamingSwitch1, int lowerRssi24g, int lowerRssi5g) {
                    AndLinkHomeActivity.this.roamingSwitch = roamingSwitch1;
                    AndLinkHomeActivity.this.lowRssi24g = lowerRssi24g;
                    AndLinkHomeActivity.this.lowRssi5g = lowerRssi5g;
                }
            };
            dialog.show();
        } else if (view.getId() == R.id.ll_led) {
            // Opens with the cached LED state. A change in the dialog updates only the local copy,
            // which the next configuration reply replaces.
            LedSwitchDialog dialog = new LedSwitchDialog(this, ledOn) {
                @Override
                public void onLedChanged(int ledOnOff) {
                    AndLinkHomeActivity.this.ledOn = ledOnOff;
                }
            };
            dialog.show();
        } else if (view.getId() == R.id.ll_testspeed) {
            // Storage permission is requested first. The callback gets true when it is granted and
            // opens the speed test; otherwise a dialog names the storage permission.
            PermissionUtils.requestStoragePermissions(this).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) {
                    if (aBoolean) {
                        Intent intent = new Intent(AndLinkHomeActivity.this, SpeedTestActivity.class);
                        startActivity(intent);
                    } else {
                        PermissionUtils.showPermissionDialog(AndLinkHomeActivity.this, getString(R.string.storage_str));
                    }
                }
            });

        } else if (view.getId() == R.id.ll_device_name) {
            // The new nickname changes only the displayed name here. The repair requests later
            // read DeviceName back from this TextView, so they pick up the nickname.
            NicknameDialog dialog = new NicknameDialog(this) {
                @Override
                public void onNicknameChanged(String nickname) {
                    AndLinkHomeActivity.this.tvDeviceName.setText(nickname);
                }
            };
            dialog.show();
        } else if (view.getId() == R.id.ll_back) {
            finish();
        } else if (view.getId() == R.id.tv_unbind) {
            // Unbinding asks for confirmation. A 200 reply returns RESULT_OK to the caller and
            // closes this screen. Any other code, an unparsable reply or an empty body shows a
            // toast and keeps the screen open.
            RemindDialog dialog = new RemindDialog(this, 0);
            dialog.setTitle(getString(R.string.remind));
            dialog.setMessage(getString(R.string.unbind_remind));
            dialog.setConfirmText(getString(R.string.sure));
            dialog.setCancelText(getString(R.string.cancle));
            dialog.confirmListener = new RemindDialog.ButtonListener() {
                @Override
                public void onClick(RemindDialog dialog) {
                    dialog.dismiss();
                    Map<String, Object> map = new HashMap<>();
                    map.put("Sn", sn);
                    RequestHelper.sendRequestWithType(AndLinkHomeActivity.this, getString(R.string.loading), 4194306, map, new MessageCallback() {
                        @Override
                        public void onBinary(byte[] data) {
                            String response = new String(data);
                            // An empty body counts as failure, and a body that does not parse
                            // shows the same failure toast.
                            if (response.length() > 0) {
                                OperatorResultData model = JsonUtils.fromJson(response, OperatorResultData.class);
                                if (model == null) {
                                    DialogUtils.showShortToast(AndLinkHomeActivity.this, getString(R.string.operator_fail));
                                    return;
                                }
                                int code = model.getCode();
                                if (code == 200) {
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                } else {
                                    String message = ErrorMessages.getErrorMessage(AndLinkHomeActivity.this, code);
                                    DialogUtils.showShortToast(AndLinkHomeActivity.this, message);
                                }
                            } else {
                                DialogUtils.showShortToast(AndLinkHomeActivity.this, getString(R.string.operator_fail));
                            }
                        }

                        @Override
                        public void onText(String info) {
                            DialogUtils.showShortToast(AndLinkHomeActivity.this, getString(R.string.operator_fail_check_network));
                        }

                        @Override
                        public void onError(String err) {
                            DialogUtils.showShortToast(AndLinkHomeActivity.this, getString(R.string.check_network_setting));
                        }
                    });
                }
            };
            dialog.cancelListener = new RemindDialog.ButtonListener() {
                @Override
                public void onClick(RemindDialog dialog) {
                    dialog.dismiss();
                }
            };
            dialog.show();
        } else if (view.getId() == R.id.ll_repair) {
            // Repair needs both a province id and a city id. If either is null or empty, this
            // dialog's only path forward is ChangeRepairWayActivity, launched with the device,
            // contact and whatever region ids are set, possibly null.
            if (provinceId == null || provinceId.length() == 0 || cityId == null || cityId.length() == 0) {
                RemindDialog dialog = new RemindDialog(this, 0);
                dialog.setMessage(getString(R.string.can_not_release_location));
                dialog.setTitle(getString(R.string.remind));
                dialog.setCancelText(getString(R.string.cancel));
                dialog.setConfirmText(getString(R.string.sure));
                dialog.cancelListener = new RemindDialog.ButtonListener() {
                    @Override
                    public void onClick(RemindDialog dialog) {
                        dialog.dismiss();
                    }
                };
                dialog.confirmListener = new RemindDialog.ButtonListener() {
                    @Override
                    public void onClick(RemindDialog dialog) {
                        dialog.dismiss();
                        // Contact and address come from UserPrefs. DeviceName is the currently
                        // displayed text, trimmed.
                        Map<String, Object> map1 = new HashMap<>();
                        map1.put("Sn", UserPrefs.getString("sn", ""));
                        map1.put("DeviceName", tvDeviceName.getText().toString().trim());
                        map1.put("NickName", UserPrefs.getString("nick_name", ""));
                        map1.put("Address", UserPrefs.getString("cur_address", ""));
                        map1.put("Tel", UserPrefs.getString("phone_number", ""));
                        map1.put("Province", provinceId);
                        map1.put("City", cityId);
                        map1.put("Area", districtId);
                        ActivityLauncher.launch(AndLinkHomeActivity.this, ChangeRepairWayActivity.class, map1);
                    }
                };
                dialog.show();
            } else {
                // With the ids known, the dialog shows the saved address and phone. Its cancel
                // button opens ChangeRepairWayActivity with the same fields as the branch above,
                // while confirm files the repair request directly.
                RemindDialog dialog = new RemindDialog(this);
                dialog.setTitle(getString(R.string.repair_title_str));
                dialog.setMessage(getString(R.string.repair_content_str) + "\n" + getString(R.string.repair_address_str) + UserPrefs.getString("cur_address", "") + "\n" + getString(R.string.connect_tel) + UserPrefs.getString("phone_number", "") + "\n" + getString(R.string.address_hint));
                dialog.setCancelText(getString(R.string.address_change));
                dialog.setConfirmText(getString(R.string.repair_now));
                dialog.cancelListener = new RemindDialog.ButtonListener() {
                    @Override
                    public void onClick(RemindDialog dialog) {
                        dialog.dismiss();
                        Map<String, Object> map1 = new HashMap<>();
                        map1.put("Sn", UserPrefs.getString("sn", ""));
                        map1.put("DeviceName", tvDeviceName.getText().toString().trim());
                        map1.put("NickName", UserPrefs.getString("nick_name", ""));
                        map1.put("Address", UserPrefs.getString("cur_address", ""));
                        map1.put("Tel", UserPrefs.getString("phone_number", ""));
                        map1.put("Province", provinceId);
                        map1.put("City", cityId);
                        map1.put("Area", districtId);
                        ActivityLauncher.launch(AndLinkHomeActivity.this, ChangeRepairWayActivity.class, map1);
                    }
                };
                dialog.confirmListener = new RemindDialog.ButtonListener() {
                    @Override
                    public void onClick(RemindDialog dialog) {
                        dialog.dismiss();
                        // The address is sent as nested maps: RegionLv1 to RegionLv3 each pair a
                        // resolved id with the saved name, and Info carries the saved free-text
                        // address. Example: a saved province P resolved to id 11 becomes RegionLv1
                        // = {Id: 11, Name: P}.
                        Map<String, Object> regionMap = new HashMap<>();
                        Map<String, Object> provinceMap = new HashMap<>();
                        provinceMap.put("Id", provinceId);
                        provinceMap.put("Name", UserPrefs.getString("key_province", ""));
                        Map<String, Object> cityMap = new HashMap<>();
                        cityMap.put("Id", cityId);
                        cityMap.put("Name", UserPrefs.getString("key_city", ""));
                        Map<String, Object> districtMap = new HashMap<>();
                        districtMap.put("Id", districtId);
                        districtMap.put("Name", UserPrefs.getString("key_district", ""));
                        regionMap.put("RegionLv1", provinceMap);
                        regionMap.put("RegionLv2", cityMap);
                        regionMap.put("RegionLv3", districtMap);
                        regionMap.put("Info", UserPrefs.getString("cur_address", ""));
                        Map<String, Object> map1 = new HashMap<>();
                        map1.put("Sn", UserPrefs.getString("sn", ""));
                        map1.put("NickName", UserPrefs.getString("nick_name", ""));
                        map1.put("Address", regionMap);
                        map1.put("Desc", "");
                        map1.put("Tel", UserPrefs.getString("phone_number", ""));
                        map1.put("CategoryId", "");
                        map1.put("CategoryName", "");
                        map1.put("Uid", UserPrefs.getString("user_id", ""));
                        RequestHelper.sendRequestWithType(AndLinkHomeActivity.this, "", 4194313, map1, new MessageCallback() {
                            @Override
                            public void onBinary(byte[] data) {
                                if (data != null) {
                                    String dataString = new String(data);
                                    OperatorResultData repairData = JsonUtils.fromJson(dataString, OperatorResultData.class);
                                    if (repairData != null) {
                                        int code = repairData.getCode();
                                        // Code 533 gets its own dialog, whose confirm opens
                                        // RepairListActivity. A 200 reply shows a success toast
                                        // built from two strings, and every other code uses the
                                        // ErrorMessages text.
                                        if (code == 533) {
                                            RemindDialog dialog1 = new RemindDialog(AndLinkHomeActivity.this, 0);
                                            dialog1.setTitle(getString(R.string.remind));
                                            dialog1.setMessage(getString(R.string.device_repaired));
                                            dialog1.setConfirmText(getString(R.string.check_stauts));
                                            dialog1.setCancelText(getString(R.string.cancle));
                                            dialog1.cancelListener = new RemindDialog.ButtonListener() {
                                                @Override
                                                public void onClick(RemindDialog dialog) {
                                                    dialog.dismiss();
                                                }
                                            };
                                            dialog1.confirmListener = new RemindDialog.ButtonListener() {
                                                @Override
                                                public void onClick(RemindDialog dialog) {
                                                    dialog.dismiss();
                                                    Intent intent = new Intent(AndLinkHomeActivity.this, RepairListActivity.class);
                                                    startActivity(intent);
                                                }
                                            };
                                            dialog1.show();
                                        } else if (code == 200) {
                                            DialogUtils.showShortToast(AndLinkHomeActivity.this, getString(R.string.one_key_repair) + getString(R.string.operation_success));
                                        } else {
                                            String message = ErrorMessages.getErrorMessage(AndLinkHomeActivity.this, code);
                                            DialogUtils.showShortToast(AndLinkHomeActivity.this, message);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onText(String info) {
                                DialogUtils.showShortToast(AndLinkHomeActivity.this, getString(R.string.check_network_setting));
                            }

                            @Override
                            public void onError(String err) {
                                DialogUtils.showShortToast(AndLinkHomeActivity.this, getString(R.string.check_network_setting));
                            }
                        });
                    }
                };
                dialog.show();
            }
        } else if (view.getId() == R.id.layout_more_andlink) {
            // The "more" link opens the same Wi-Fi screen with the same request code as the Wi-Fi
            // row.
            Intent intent = new Intent(this, WifiSetActivity.class);
            startActivityForResult(intent, 107);
        } else if (view.getId() == R.id.tv_24g_andlink) {
            // Selecting a band recolors the two tabs and redraws the toggle and power buttons from
            // that band's radio. Nothing is sent to the device.
            radioBand = 1;
            tv24g.setBackgroundResource(R.color.app_common_color);
            tv5g.setBackgroundResource(R.color.gray_color_99);
            refreshRadioDisplay();
        } else if (view.getId() == R.id.tv_5g_andlink) {
            radioBand = 2;
            tv24g.setBackgroundResource(R.color.gray_color_99);
            tv5g.setBackgroundResource(R.color.app_common_color);
            refreshRadioDisplay();
        } else if (view.getId() == R.id.weak_rb_andlink) {
            // Each preset falls inside one of updateRadioControls' ranges: 30 in 0–40, 60 in 41–80
            // and 100 in 81–100. The reload after a successful write therefore checks the same
            // button again.
            transmitPower = 30;
            applyTransmitPower();
        } else if (view.getId() == R.id.middle_rb_andlink) {
            transmitPower = 60;
            applyTransmitPower();
        } else if (view.getId() == R.id.strong_rb_andlink) {
            transmitPower = 100;
            applyTransmitPower();
        } else if (view.getId() == R.id.ll_connect_device) {
            startActivity(new Intent(this, RouterActivity.class));
        }
    }

    /**
     * Finds the radio or radios for the selected band, sets the band title and syncs the toggle
     * and power buttons from each match. If no radio matches, for example radioBand 2 on a
     * single-radio device, the title and controls keep their previous state.
     */
    public void refreshRadioDisplay() {
        if (radios == null || configurations == null) return;
        for (int i = 0; i < radios.size(); ++i) {
            ApConfigInfo.DataBeanX.DataBean.RadiosBean r = radios.get(i);
            if (r == null) continue;
            String radioKey = r.getRadio();
            if (radioKey.startsWith("2") && radioBand == 1) {
                tvWifiName.setText("2.4G");
                updateRadioControls(r);
            } else if (radioKey.startsWith("5")&& radioBand == 2) {
                tvWifiName.setText("5G");
                updateRadioControls(r);
            }
        }
    }

    /**
     * Enable 1 turns the toggle on and 0 turns it off; any other value leaves it as it is. The
     * power string is parsed and mapped to a button, so "55" checks middle. A value below 0 or
     * above 100 checks nothing, which leaves the group's earlier selection.
     */
    private void updateRadioControls(ApConfigInfo.DataBeanX.DataBean.RadiosBean radio) {
        int enable = radio.getEnable();
        if (enable == 1) {
            toggleBtn.setToggleOn();
        } else if (enable == 0) {
            toggleBtn.setToggleOff();
        }
        // Overwrites the shared transmitPower with the radio's value. A non-numeric string throws
        // NumberFormatException.
        transmitPower = Integer.parseInt(radio.getTransmitPower());
        if (transmitPower >= 0 && transmitPower <= 40) {
            radioGroup.check(R.id.weak_rb_andlink);
        } else if (transmitPower > 40 && transmitPower <= 80) {
            radioGroup.check(R.id.middle_rb_andlink);
        } else if (transmitPower > 80 && transmitPower <= 100) {
            radioGroup.check(R.id.strong_rb_andlink);
        }
    }

    /**
     * A RESULT_OK return for request code 101 or 107 reloads the configuration. Any other code or
     * a cancelled result leaves the screen as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            loadApConfig();
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 107) {
            loadApConfig();
        }
    }

    /**
     * Resolves saved region names into ids one level at a time. Each reply's region list is
     * scanned for the name stored in UserPrefs for the level held in the regionLevel field, not
     * the level argument, and a match stores its id. The next level is then requested with that id
     * as its parent, stopping after level 3. Example: level 1 finds the saved province, sets
     * provinceId, moves regionLevel to 2 and asks for level 2 under provinceId.
     */
    private void loadRegionList(int level, String pid) {
        Map<String, Object> map1 = new HashMap<>();
        map1.put("Uid", UserPrefs.getString("user_id", ""));
        map1.put("Level", level);
        map1.put("Pid", pid);
        RequestHelper.sendRequestWithType(this, "", 4194312, map1, new MessageCallback() {
            @Override
            public void onBinary(byte[] data) {
                if (data != null) {
                    String result = new String(data);
                    AddressData model = JsonUtils.fromJson(result, AddressData.class);
                    if (model != null) {
                        int code = model.getCode();
                        if (code == 200) {
                            AddressData.DataBean datas = model.getData();
                            if (datas != null) {
                                List<AddressData.DataBean.RegionBean> region = datas.getRegion();
                                if (region != null) {
                                    // If several entries share the saved name, the last one wins.
                                    // With no match the id field keeps its earlier value, null at
                                    // first, and that value is sent as Pid for the next level.
                                    for (AddressData.DataBean.RegionBean r : region) {
                                        if (regionLevel == 1) {
                                            String record = UserPrefs.getString("key_province", "");
                                            if (record != null && record.equals(r.getName())) {
                                                provinceId = r.getId();
                                            }
                                        } else if (regionLevel == 2) {
                                            String record = UserPrefs.getString("key_city", "");
                                            if (record != null && record.equals(r.getName())) {
                                                cityId = r.getId();
                                            }
                                        } else if (regionLevel == 3) {
                                            String record = UserPrefs.getString("key_district", "");
                                            if (record != null && record.equals(r.getName())) {
                                                districtId = r.getId();
                                            }
                                        }
                                    }
                                    // The chain advances only on a 200 reply with a non-null
                                    // region list. Any other reply or failure leaves regionLevel
                                    // where it is and the remaining ids unset.
                                    if (regionLevel == 1) {
                                        regionLevel = 2;
                                        loadRegionList(2, provinceId);
                                    } else if (regionLevel == 2) {
                                        regionLevel = 3;
                                        loadRegionList(3, cityId);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onText(String info) {
                DialogUtils.showShortToast(AndLinkHomeActivity.this, getString(R.string.check_network_setting));
            }

            @Override
            public void onError(String err) {
                DialogUtils.showShortToast(AndLinkHomeActivity.this, getString(R.string.check_network_setting));
            }
        });
    }

    /**
     * Fetches the connected devices and fills the list and count. On a binary or text reply it
     * calls loadUplinkStatus before parsing, so uplink data loads even when this reply fails;
     * onError ends the chain here.
     */
    public void loadStaDevices() {
        Map<String, Object> map = new HashMap<>();
        map.put("CompanyID", companyId);
        map.put("Sn", sn);
        RequestHelper.sendRequestWithType(this, "", 3211266, map, new MessageCallback() {
            @Override
            public void onBinary(byte[] data) {
                loadUplinkStatus();
                // The count is appended to the section title only for a non-empty list: 3 devices
                // give the title followed by "(3)". Empty, failed and error replies leave the bare
                // title.
                String deviceListText = getString(R.string.device_str);
                if (data != null) {
                    String value = new String(data);
                    StaInfo deviceInfos = JsonUtils.fromJson(value, StaInfo.class);
                    if (deviceInfos != null) {
                        int code = deviceInfos.getCode();
                        if (code == 200) {
                            StaInfo.DataBeanX databeanX = deviceInfos.getData();
                            if (databeanX != null) {
                                StaInfo.DataBeanX.DataBean dataBean = databeanX.getData();
                                if (dataBean != null) {
                                    // The field is replaced by the server's list and the adapter
                                    // is given that same list before it is notified.
                                    devices = dataBean.getDevices();
                                    if (devices != null && devices.size() > 0) {
                                        noDataLayout.setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.VISIBLE);
                                        adapter.setData(devices);
                                        adapter.notifyDataSetChanged();
                                        tvDeviceNum.setText(devices.size() + "");
                                        deviceListText += "(" + devices.size() + ")";
                                    } else {
                                        recyclerView.setVisibility(View.GONE);
                                        noDataLayout.setVisibility(View.VISIBLE);
                                        tvDeviceNum.setText("0");
                                    }
                                }
                            }
                        } else {
                            String message = ErrorMessages.getErrorMessage(AndLinkHomeActivity.this, code);
                            DialogUtils.showShortToast(AndLinkHomeActivity.this, message);
                        }
                    }
                }
                tvDeviceList.setText(deviceListText);
            }

            @Override
            public void onText(String info) {
                loadUplinkStatus();
                tvDeviceList.setText(getString(R.string.device_str));
                DialogUtils.showShortToast(AndLinkHomeActivity.this, getString(R.string.check_network_setting));
            }

            @Override
            public void onError(String err) {
                tvDeviceList.setText(getString(R.string.device_str));
                DialogUtils.showShortToast(AndLinkHomeActivity.this, getString(R.string.check_network_setting));
            }
        });
    }

    /**
     * Head of the status chain. Each callback clears the pull-to-refresh spinner. Binary and text
     * replies then start loadStaDevices before any parsing, while onError stops the chain. A 200
     * reply marks the device online and fills usage, uptime, versions and radios; 503 marks it
     * offline; any other code only shows a toast.
     */
    public void loadApConfig() {
        Map<String, Object> map = new HashMap<>();
        map.put("CompanyID", companyId);
        map.put("Sn", sn);
        RequestHelper.sendRequestWithType(this, getString(R.string.loading), 3211264, map, new MessageCallback() {
            @Override
            public void onBinary(byte[] data) {
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                loadStaDevices();
                if (data != null) {
                    String response = new String(data);
                    ApConfigInfo apConfig = JsonUtils.fromJson(response, ApConfigInfo.class);
                    if (apConfig != null) {
                        int code = apConfig.getCode();
                        // The message is looked up for every code but shown only for replies other
                        // than 200.
                        String message = ErrorMessages.getErrorMessage(AndLinkHomeActivity.this, code);
                        if (code == 200) {
                            online = true;
                            tvDeviceStatus.setText(getString(R.string.online));
                            tvDeviceStatus.setTextColor(Color.parseColor("#333333"));
                            statusIcon.setBackgroundResource(R.drawable.online_circle);
                            ApConfigInfo.DataBeanX apDatax = apConfig.getData();
                            if (apDatax != null) {
                                ApConfigInfo.DataBeanX.DataBean data2 = apDatax.getData();
                                // These values replace any that the LED and RSSI dialogs saved
                                // earlier, and they seed the next dialog.
                                ledOn = data2.getLEDOnOff();
                                roamingSwitch = data2.getRoamingSwitch();
                                lowRssi5g = data2.getLowRSSI5G();
                                lowRssi24g = data2.get_$LowRSSI24G113();
                                // The CPU and RAM percentages each fill two views with the same
                                // text.
                                tvCpu.setText(data2.getCPUOccupancyRate() + "%");
                                tvRam.setText(data2.getRamOccupancyRate() + "%");
                                tvMemory.setText(data2.getRamOccupancyRate() + "%");
                                tvCpuPercent.setText(data2.getCPUOccupancyRate() + "%");
                                // UpTime is parsed as a long and split. Index 0 to 3 are used as
                                // day, hour, minute and second counts. The first branch whose
                                // leading unit is non-zero sets the text and drops the zero units
                                // above it: a split of 0, 2, 5, 9 gives "2", "5" and "9" with the
                                // hour, minute and second labels. When day, hour and minute are
                                // all zero, only seconds are shown.
                                long seconds = Long.parseLong(data2.getUpTime());
                                long[] splitSeconds = DateTimeUtils.splitSeconds(seconds);
                                String day = splitSeconds[0] + "";
                                String hour = splitSeconds[1] + "";
                                String min = splitSeconds[2] + "";
                                String second = splitSeconds[3] + "";
                                tvRunTime.setText("--");
                                if (splitSeconds[0] > 0L) {
                                    tvRunTime.setText(day + getString(R.string.day_str) + hour + getString(R.string.hour_str) + min + getString(R.string.minute_str) + second + getString(R.string.second_str));
                                } else if (splitSeconds[1] > 0L && splitSeconds[0] == 0L) {
                                    tvRunTime.setText(hour + getString(R.string.hour_str) + min + getString(R.string.minute_str) + second + getString(R.string.second_str));
                                } else if (splitSeconds[2] > 0L && splitSeconds[0] == 0L && splitSeconds[1] == 0L) {
                                    tvRunTime.setText(min + getString(R.string.minute_str) + second + getString(R.string.second_str));
                                } else if (splitSeconds[2] == 0L && splitSeconds[1] == 0L && splitSeconds[0] == 0L) {
                                    tvRunTime.setText(second + getString(R.string.second_str));
                                }
                                // More than one radio counts as dual band: the 5G tab is shown and
                                // dualBand is set, while zero or one radio hides the tab. radios
                                // is replaced wholesale, so each reload discards local enable and
                                // power edits.
                                radios = data2.getRadios();
                                if (radios != null && radios.size() > 1) {
                                    tv5g.setVisibility(View.VISIBLE);
                                    dualBand = true;
                                } else {
                                    tv5g.setVisibility(View.GONE);
                                    dualBand = false;
                                }
                                configurations = data2.getConfigurations();
                                tvFirmware.setText(getString(R.string.hard_version) + ":" + data2.getHardwareVersion());
                                tvSoftware.setText(getString(R.string.soft_version) + ":" + data2.getSoftwareVersion());
                                // Redraws the selected band's controls from the fresh radios now
                                // that both lists are set.
                                refreshRadioDisplay();
                            }
                        } else if (code == 503) {
                            online = false;
                            tvDeviceStatus.setText(getString(R.string.offline));
                            tvDeviceStatus.setTextColor(Color.parseColor("#666666"));
                            statusIcon.setBackgroundResource(R.drawable.offline_circle);
                            DialogUtils.showShortToast(AndLinkHomeActivity.this, message);
                        } else {
                            DialogUtils.showShortToast(AndLinkHomeActivity.this, message);
                        }
                    }
                }
            }

            @Override
            public void onText(String info) {
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                loadStaDevices();
                DialogUtils.showShortToast(AndLinkHomeActivity.this, getString(R.string.check_network_setting));
            }

            @Override
            public void onError(String err) {
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                DialogUtils.showShortToast(AndLinkHomeActivity.this, getString(R.string.check_network_setting));
            }
        });
    }

    /**
     * Shows the real-time down and up rates and the uplink MAC. On a binary or text reply it
     * passes the chain on to loadBaseConfig before parsing; onError ends the chain.
     */
    public void loadUplinkStatus() {
        Map<String, Object> map = new HashMap<>();
        map.put("CompanyID", UserPrefs.getString("key_company_id", ""));
        map.put("Sn", UserPrefs.getString("sn", ""));
        RequestHelper.sendRequestWithType(this, "", 3211265, map, new MessageCallback() {
            @Override
            public void onBinary(byte[] data) {
                loadBaseConfig();
                if (data != null) {
                    String response = new String(data);
                    UplinkStatus status = JsonUtils.fromJson(response, UplinkStatus.class);
                    if (status != null) {
                        int code = status.getCode();
                        if (code == 200) {
                            UplinkStatus.DataBeanX databeanX = status.getData();
                            if (databeanX != null) {
                                UplinkStatus.DataBeanX.DataBean dataBean = databeanX.getData();
                                if (dataBean != null) {
                                    // Rx is shown as the download rate and Tx as the upload rate,
                                    // each followed by Mbps.
                                    tvDownRate.setText(dataBean.getRxRate_rt() + "Mbps");
                                    tvUpRate.setText(dataBean.getTxRate_rt() + "Mbps");
                                    tvMac.setText(dataBean.getMacAddress());
                                }
                            }
                        } else {
                            String message = ErrorMessages.getErrorMessage(AndLinkHomeActivity.this, code);
                            DialogUtils.showShortToast(AndLinkHomeActivity.this, message);
                        }
                    }
                }
            }

            @Override
            public void onText(String info) {
                loadBaseConfig();
                DialogUtils.showShortToast(AndLinkHomeActivity.this, getString(R.string.check_network_setting));
            }

            @Override
            public void onError(String err) {
                DialogUtils.showShortToast(AndLinkHomeActivity.this, getString(R.string.check_network_setting));
            }
        });
    }

    /**
     * Last link of the status chain. It reads the base configuration with Type 0 and an empty
     * ServerId and shows only the IP address from it.
     */
    public void loadBaseConfig() {
        Map<String, Object> map = new HashMap<>();
        map.put("CompanyID", UserPrefs.getString("key_company_id", ""));
        map.put("Sn", UserPrefs.getString("sn", ""));
        map.put("Type", 0);
        map.put("ServerId", "");
        RequestHelper.sendRequestWithType(this, "", 10485761, map, new MessageCallback() {
            @Override
            public void onBinary(byte[] data) {
                if (data != null) {
                    String value = new String(data);
                    AndLinkBaseConfigData configData = JsonUtils.fromJson(value, AndLinkBaseConfigData.class);
                    if (configData != null) {
                        int code = configData.getCode();
                        if (code == 200) {
                            AndLinkBaseConfigData.DataBean baseConfig = configData.getData();
                            // Concatenating with an empty string turns a null address into the
                            // text "null".
                            tvIp.setText(baseConfig.getIp_address() + "");
                        } else {
                            String message = ErrorMessages.getErrorMessage(AndLinkHomeActivity.this, code);
                            DialogUtils.showShortToast(AndLinkHomeActivity.this, message);
                        }
                    }
                }
            }

            @Override
            public void onText(String info) {
                DialogUtils.showShortToast(AndLinkHomeActivity.this, getString(R.string.check_network_setting));
            }

            @Override
            public void onError(String err) {
                DialogUtils.showShortToast(AndLinkHomeActivity.this, getString(R.string.check_network_setting));
            }
        });
    }

    /**
     * Pull-to-refresh restarts the whole chain, and loadApConfig's callbacks stop the spinner.
     */
    @Override
    public void onRefresh() {
        loadApConfig();
    }

    /**
     * Flips one radio's enable flag optimistically: the local RadiosBean and the toggle change
     * before the request is sent with the new value. Example: enable 1 becomes 0, the toggle goes
     * off and Enable 0 is sent. A value other than 0 or 1 is sent unchanged. Because the method is
     * static, it reaches the activity's views and methods through the activity argument.
     */
    private static void toggleRadio(AndLinkHomeActivity activity, ApConfigInfo.DataBeanX.DataBean.RadiosBean radio) {
        int newEnable = radio.getEnable();
        // Keeps the value from before the flip so that a transport error can restore it.
        final int oldEnable = radio.getEnable();

        if (newEnable == 1) {
            newEnable = 0;
            radio.setEnable(newEnable);
            activity.toggleBtn.setToggleOff();
        } else if (newEnable == 0) {
            newEnable = 1;
            radio.setEnable(newEnable);
            activity.toggleBtn.setToggleOn();
        }
        final String radioKey = radio.getRadio();
        Map<String, Object> map = new HashMap<>();
        map.put("CompanyID", UserPrefs.getString("key_company_id", ""));
        map.put("Sn", UserPrefs.getString("sn", ""));
        map.put("Radio", radioKey);
        map.put("Enable", newEnable);

        RequestHelper.sendRequestWithType(activity, activity.getString(R.string.loading), 3211272, map, new MessageCallback() {
            @Override
            public void onBinary(byte[] data) {
                if (activity.refreshLayout != null && activity.refreshLayout.isRefreshing()) {
                    activity.refreshLayout.setRefreshing(false);
                }
                if (data != null) {
                    String response = new String(data);
                    OperatorResultData apConfig = JsonUtils.fromJson(response, OperatorResultData.class);
                    if (apConfig != null) {
                        int code = apConfig.getCode();
                        // A 200 reply reloads the configuration so the toggle matches the device.
                        // The message toast is shown for every parsed code.
                        if (code == 200) {
                            activity.loadApConfig();
                        }
                        String message = ErrorMessages.getErrorMessage(activity, code);
                        DialogUtils.showShortToast(activity, message);
                    }
                }
            }

            @Override
            public void onText(String info) {
                if (activity.refreshLayout != null && activity.refreshLayout.isRefreshing()) {
                    activity.refreshLayout.setRefreshing(false);
                }
                DialogUtils.showShortToast(activity, activity.getString(R.string.check_network_setting));
            }

            @Override
            public void onError(String err) {
                // Restores the earlier enable value and redraws the selected band, which returns
                // the toggle to its old state.
                radio.setEnable(oldEnable);
                activity.refreshRadioDisplay();
                DialogUtils.showShortToast(activity, activity.getString(R.string.check_network_setting));
            }
        });
    }
}
