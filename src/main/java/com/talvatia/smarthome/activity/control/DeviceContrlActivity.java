/*
 * Shows a device control screen with two three-column grids of tiles. One grid holds a single
 * restart tile. The other holds upgrade, LED, parent control, Wi-Fi settings and repair, plus
 * install select for PLC devices only. loadData reads the device details from intent extras,
 * builds both tile lists and binds click handlers by grid position. It then asks ControlPresenter
 * for the address chain, and either LED and roaming data or device info, depending on
 * ErrorMessages.lastCode. The ControlContract.ControlView callbacks at the bottom store led,
 * roaming values and region ids in fields, or show toasts and dialogs. The repair tile can submit
 * directly only once showAddress has filled the province and city ids.
 */
package com.talvatia.smarthome.activity.control;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.andlink.dialog.LedControlDialog;
import com.talvatia.smarthome.activity.control.contract.ControlContract;
import com.talvatia.smarthome.activity.control.contract.ControlPresenter;
import com.talvatia.smarthome.activity.limit.TimeLimitListActivity;
import com.talvatia.smarthome.activity.newinstall_select.InstallSelectActivity;
import com.talvatia.smarthome.activity.repair.ChangeRepairWayActivity;
import com.talvatia.smarthome.activity.repairlist.RepairListActivity;
import com.talvatia.smarthome.activity.wifiset.WifiSetActivity;
import com.talvatia.smarthome.base.wss.common.base.ActionBarActivity;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.messages.ErrorMessages;
import com.talvatia.smarthome.base.wss.common.utils.ActivityLauncher;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.widget.dialog.remind.RemindDialog;
import com.talvatia.smarthome.model.AddressData;
import com.talvatia.smarthome.model.DeviceLedData;
import com.talvatia.smarthome.model.RomaingData;
import com.talvatia.smarthome.model.UpgradeData;
import com.talvatia.smarthome.model.device.DeviceBaseInfo;
import com.talvatia.smarthome.model.device.DeviceControlViewItem;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

/**
 * Implements View.OnClickListener only for the back view; the tiles get their own anonymous
 * listeners inside the two adapters.
 */
public class DeviceContrlActivity extends ActionBarActivity implements ControlContract.ControlView, View.OnClickListener {

    /**
     * 是否有5G
     */
    boolean has5G;

    /**
     * 灯的状态
     */
    int led;

    /**
     * 设备名字
     */
    String deviceName;

    /**
     * 是否为PLC设备
     */
    boolean plc;

    /**
     * 当前版本
     */
    String currentVersion;

    /**
     * Parallel to restartIcons. It has one entry, so the restart grid has a single tile at
     * position 0, which is the only case controlAdapter handles.
     */
    int[] restartNames = new int[]{
            R.string.one_key_restart
    };
    int[] restartIcons = new int[]{
            R.mipmap.restart_icon
    };

    /**
     * Parallel to optionIcons. The order fixes the click action, because the adapter switches on
     * grid position: 0 is upgrade, 1 is LED, 2 is parent control, 3 Wi-Fi (WAN) settings, 4 repair
     * order, 5 install select. install_select must stay last,
     * because non-PLC devices drop the final entry.
     */
    int[] optionNames = new int[]{
            R.string.device_upgrade,
            R.string.led_open_close,
            R.string.parent_control,
            R.string.wifi_set,
            R.string.repair_device,
            R.string.install_select
    };

    int[] optionIcons = new int[]{
            R.mipmap.upgrade_icon,
            R.mipmap.led_icon_nwe,
            R.mipmap.parent,
            R.mipmap.wan_status,
            R.mipmap.restart_icon,
            R.mipmap.install_device
    };

    /**
     * Filled once in loadData. Each list backs one adapter: restartItems for controlAdapter and
     * optionItems for settingAdapter.
     */
    List<DeviceControlViewItem> restartItems = new ArrayList<>();
    List<DeviceControlViewItem> optionItems = new ArrayList<>();

    RecyclerView settingRecyclerView;
    RecyclerView recyclerView;

    SuperAdapter settingAdapter;
    SuperAdapter controlAdapter;

    /**
     * 当前加载的地址级别：1省 2市 3区
     */
    int regionLevel = 1;

    /**
     * Region ids matched by name in showAddress; they stay null until a stored name matches. The
     * repair tile checks provinceId and cityId, while districtId is passed on even when null.
     */
    String provinceId;
    String cityId;
    String districtId;

    /**
     * Copied from RomaingData in showRoamingData. They stay 0 when that data never arrives, for
     * example when lastCode is not 0 and loadRoaming is never called.
     */
    int lowRssi24G;
    int lowRssi5G;
    int roamingSwitch;

    @Override
    protected final int getStatusBarColor() {
        return R.color.white;
    }

    /**
     * Every (ControlPresenter) cast in this class relies on this returning that type.
     */
    @Override
    protected final BasePresenter createPresenter() {
        return new ControlPresenter();
    }

    /**
     * Views are looked up in loadData instead, so nothing is done here.
     */
    @Override
    protected final void initViews() {
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activit_intelligent_control;
    }

    @Override
    protected final boolean supportsStatusBarTint() {
        return true;
    }

    /**
     * Builds the whole screen in a fixed order. Extras come first, because plc decides the option
     * list. Then come the item lists, then the adapters that hold them, and last the presenter
     * requests whose callbacks fill the fields the click handlers read later.
     */
    @Override
    protected final void loadData() {
        settingRecyclerView = findViewById(R.id.rv_set);
        recyclerView = findViewById(R.id.recyclerView);
        findViewById(R.id.ll_back).setOnClickListener(this);
        setCenterTitleRes(R.string.intelligent_control);
        // With the action bar hidden, the ll_back view wired above is the back control, handled by
        // onClick below.
        hideActionBar();
        // Missing boolean and int extras fall back to false and 0; DeviceName and CurrentVersion
        // become null when absent.
        has5G = getIntent().getBooleanExtra("Has5G", false);
        led = getIntent().getIntExtra("Led", 0);
        deviceName = getIntent().getStringExtra("DeviceName");
        plc = getIntent().getBooleanExtra("PLC", false);
        currentVersion = getIntent().getStringExtra("CurrentVersion");

        // Relies on restartIcons having at least as many entries as restartNames, since both are
        // read with the same index.
        for (int i = 0; i < restartNames.length; i++) {
            DeviceControlViewItem item = new DeviceControlViewItem();
            item.setDrawable(restartIcons[i]);
            item.setName(getString(restartNames[i]));
            restartItems.add(item);
        }

        // Non-PLC devices stop at length - 1, so 5 of the 6 options show: all but install select.
        // PLC devices show all 6.
        if (!plc) {
            for (int i = 0; i < optionNames.length - 1; i++) {
                DeviceControlViewItem item = new DeviceControlViewItem();
                item.setDrawable(optionIcons[i]);
                item.setName(getString(optionNames[i]));
                optionItems.add(item);
            }
        } else {
            for (int i = 0; i < optionNames.length; i++) {
                DeviceControlViewItem item = new DeviceControlViewItem();
                item.setDrawable(optionIcons[i]);
                item.setName(getString(optionNames[i]));
                optionItems.add(item);
            }
        }

        // Binds icon and name for each option tile, then attaches a click listener that switches
        // on the adapter position captured at bind time. The position in optionItems, not the tile
        // text, decides which action runs.
        settingAdapter = new SuperAdapter<DeviceControlViewItem>(this, optionItems, R.layout.layout_optimization_item) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int position, DeviceControlViewItem item) {
                ImageView imageView = holder.findViewById(R.id.iv_control);
                imageView.setBackgroundResource(item.getDrawable());
                TextView textView = holder.findViewById(R.id.tv_control);
                textView.setText(item.getName());

                CardView cardview = holder.findViewById(R.id.cardview);
                cardview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For a non-PLC device the list has 5 items at positions 0 to 4, so case 5
                        // can only run on a PLC device.
                        switch (position) {
                            case 0:
                                // When lastCode is 0, a confirm dialog is offered before
                                // upgrading. Any other value shows only a not-supported toast and
                                // sends no request.
                                if (ErrorMessages.lastCode == 0) {
                                    // On confirm, checkUpgrade gets company id first, then sn,
                                    // then 2, empty URL and version strings, and three zeros. The
                                    // confirm in showUpgradeInfo calls the same method with 1 and
                                    // values taken from UpgradeData.
                                    DialogUtils.showConfirmDialog(context, context.getString(R.string.upgrade_one_key_hint), getString(R.string.if_go_on_upgrade), context.getString(R.string.sure), context.getString(R.string.cancel), new DialogUtils.ConfirmCallback() {
                                        @Override
                                        public void onConfirm() {
                                            ((ControlPresenter) presenter).checkUpgrade(UserPrefs.getString("key_company_id", ""), UserPrefs.getString("sn", ""), 2, "", "", 0, 0, 0);
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                                } else {
                                    DialogUtils.showShortToast(DeviceContrlActivity.this, getString(R.string.face_to_face_not_support));
                                }
                                break;
                            case 1:

                                // The dialog starts from the led field. onLedChanged writes the
                                // new value back and toasts success, so reopening the tile shows
                                // the value just chosen.
                                LedControlDialog ledControlDialog = new LedControlDialog(DeviceContrlActivity.this, led) {
                                    @Override
                                    public void onLedChanged(int ledValue) {
                                        DeviceContrlActivity.this.led = ledValue;
                                        DialogUtils.showShortToast(DeviceContrlActivity.this, DeviceContrlActivity.this.getString(R.string.operation_success));
                                    }
                                };

                                ledControlDialog.show();

                                break;

                            case 2:
                                // Launched with null parameters, while the install select case
                                // uses the two-argument overload.
                                ActivityLauncher.launch(DeviceContrlActivity.this, TimeLimitListActivity.class, null);

                                break;

                            // Case order in this switch does not matter; only the position value
                            // selects the branch.
                            case 5:
                                ActivityLauncher.launch(DeviceContrlActivity.this, InstallSelectActivity.class);

                                break;
                            case 3:
                                startActivity(new Intent(DeviceContrlActivity.this, WifiSetActivity.class));
                                break;
                            case 4:
                                // Null and empty both count as missing. Only province and city are
                                // checked, so a missing district still reaches the full repair
                                // dialog below with a null Area or Id.
                                if (provinceId == null || provinceId.length() == 0 || cityId == null || cityId.length() == 0) {
                                    // Location-unknown path: the cancel button only dismisses.
                                    // Confirm opens ChangeRepairWayActivity with whatever ids are
                                    // known, including null or empty ones.
                                    RemindDialog remindDialog = new RemindDialog(DeviceContrlActivity.this, 0);
                                    remindDialog.setMessage(getString(R.string.can_not_release_location));
                                    remindDialog.setTitle(getString(R.string.remind));
                                    remindDialog.setCancelText(getString(R.string.cancel));
                                    remindDialog.setConfirmText(getString(R.string.sure));
                                    remindDialog.cancelListener = new RemindDialog.ButtonListener() {
                                        @Override
                                        public void onClick(RemindDialog dialog) {
                                            dialog.dismiss();
                                        }
                                    };
                                    remindDialog.confirmListener = new RemindDialog.ButtonListener() {
                                        @Override
                                        public void onClick(RemindDialog dialog) {
                                            dialog.dismiss();
                                            // Flat keys Sn, DeviceName, NickName, Address, Tel,
                                            // Province, City and Area. The address-change button
                                            // of the next dialog builds the same map again.
                                            Map<String, Object> parameters = new HashMap<>();
                                            parameters.put("Sn", UserPrefs.getString("sn", ""));
                                            parameters.put("DeviceName", deviceName);
                                            parameters.put("NickName", UserPrefs.getString("nick_name", ""));
                                            parameters.put("Address", UserPrefs.getString("cur_address", ""));
                                            parameters.put("Tel", UserPrefs.getString("phone_number", ""));
                                            parameters.put("Province", provinceId);
                                            parameters.put("City", cityId);
                                            parameters.put("Area", districtId);
                                            ActivityLauncher.launch(DeviceContrlActivity.this, ChangeRepairWayActivity.class, parameters);
                                        }
                                    };
                                    remindDialog.show();
                                    // Leaves onClick here; without it the code would go on to
                                    // build and show the second repair dialog as well.
                                    return;
                                }

                                // Known-location path: the message lists the stored address and
                                // phone number. Cancel, labelled as an address change, opens
                                // ChangeRepairWayActivity, and confirm submits a repair at once.
                                RemindDialog dialog = new RemindDialog(DeviceContrlActivity.this);
                                dialog.setTitle(getString(R.string.repair_title_str));
                                dialog.setMessage(getString(R.string.repair_content_str)
                                        + "\n" + getString(R.string.repair_address_str) + UserPrefs.getString("cur_address", "")
                                        + "\n" + getString(R.string.connect_tel) + UserPrefs.getString("phone_number", ""));
                                dialog.setCancelText(getString(R.string.address_change));
                                dialog.setConfirmText(getString(R.string.repair_now));
                                // Sends the same flat map as the location-unknown path, here with
                                // province and city ids already filled.
                                dialog.cancelListener = new RemindDialog.ButtonListener() {
                                    @Override
                                    public void onClick(RemindDialog dialog) {
                                        dialog.dismiss();
                                        Map<String, Object> parameters = new HashMap<>();
                                        parameters.put("Sn", UserPrefs.getString("sn", ""));
                                        parameters.put("DeviceName", deviceName);
                                        parameters.put("NickName", UserPrefs.getString("nick_name", ""));
                                        parameters.put("Address", UserPrefs.getString("cur_address", ""));
                                        parameters.put("Tel", UserPrefs.getString("phone_number", ""));
                                        parameters.put("Province", provinceId);
                                        parameters.put("City", cityId);
                                        parameters.put("Area", districtId);
                                        ActivityLauncher.launch(DeviceContrlActivity.this, ChangeRepairWayActivity.class, parameters);
                                    }
                                };
                                // Confirm sends the request through the presenter instead of
                                // opening a screen.
                                dialog.confirmListener = new RemindDialog.ButtonListener() {
                                    @Override
                                    public void onClick(RemindDialog dialog) {
                                        dialog.dismiss();
                                        // Builds the nested body. Address holds RegionLv1 to
                                        // RegionLv3, each with an Id from showAddress and the name
                                        // stored in UserPrefs, plus Info with the stored address.
                                        // Desc, CategoryId and CategoryName are sent as empty
                                        // strings.
                                        Map<String, Object> parameters = new HashMap<>();
                                        Map<String, Object> regionLv1 = new HashMap<>();
                                        regionLv1.put("Id", provinceId);
                                        regionLv1.put("Name", UserPrefs.getString("key_province", ""));
                                        Map<String, Object> regionLv2 = new HashMap<>();
                                        regionLv2.put("Id", cityId);
                                        regionLv2.put("Name", UserPrefs.getString("key_city", ""));
                                        Map<String, Object> regionLv3 = new HashMap<>();
                                        regionLv3.put("Id", districtId);
                                        regionLv3.put("Name", UserPrefs.getString("key_district", ""));
                                        parameters.put("RegionLv1", regionLv1);
                                        parameters.put("RegionLv2", regionLv2);
                                        parameters.put("RegionLv3", regionLv3);
                                        parameters.put("Info", UserPrefs.getString("cur_address", ""));
                                        Map<String, Object> settings = new HashMap<>();
                                        settings.put("Sn", UserPrefs.getString("sn", ""));
                                        settings.put("NickName", UserPrefs.getString("nick_name", ""));
                                        settings.put("Address", parameters);
                                        settings.put("Desc", "");
                                        settings.put("Tel", UserPrefs.getString("phone_number", ""));
                                        settings.put("CategoryId", "");
                                        settings.put("CategoryName", "");

                                        ((ControlPresenter) presenter).submitSettings(settings);
                                    }
                                };

                                dialog.show();
                                break;
                        }
                    }
                });
            }
        };

        // Three columns: 5 option tiles fill a row of 3 and a row of 2, while 6 tiles fill two
        // full rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);

        settingRecyclerView.setLayoutManager(gridLayoutManager);
        settingRecyclerView.setAdapter(settingAdapter);

        // Same tile layout as the option grid but backed by restartItems, so only position 0 is
        // ever bound or clicked.
        controlAdapter = new SuperAdapter<DeviceControlViewItem>(this, restartItems, R.layout.layout_optimization_item) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int position, DeviceControlViewItem item) {
                ImageView imageView = holder.findViewById(R.id.iv_control);
                imageView.setBackgroundResource(item.getDrawable());
                TextView textView = holder.findViewById(R.id.tv_control);
                textView.setText(item.getName());

                CardView cardview = holder.findViewById(R.id.cardview);
                cardview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (position) {
                            case 0:

                                RemindDialog remindDialog = new RemindDialog(context, 3);
                                remindDialog.setTitle(getString(R.string.device_restart));
                                remindDialog.setMessage(getString(R.string.restart_device));

                                remindDialog.setCancelText(getString(R.string.cancel));
                                remindDialog.setConfirmText(getString(R.string.restart_now));

                                // Cancel only closes the dialog; nothing is sent.
                                remindDialog.cancelListener = new RemindDialog.ButtonListener() {
                                    @Override
                                    public void onClick(RemindDialog remindDialog) {
                                        remindDialog.dismiss();
                                    }
                                };

                                // The dialog is dismissed before the request goes out, so it
                                // closes whatever the request's outcome.
                                remindDialog.confirmListener = new RemindDialog.ButtonListener() {
                                    @Override
                                    public void onClick(RemindDialog remindDialog) {
                                        remindDialog.dismiss();

                                        // When lastCode is 0, bindDevice is called with sn first
                                        // and company id second, the reverse of checkUpgrade's
                                        // order. Any other value calls checkOperationStatus with
                                        // no arguments.
                                        if (ErrorMessages.lastCode == 0) {
                                            ((ControlPresenter) presenter).bindDevice(UserPrefs.getString("sn", ""), UserPrefs.getString("key_company_id", ""));
                                        } else {
                                            UserPrefs.getString("sn", "");
                                            UserPrefs.getString("key_company_id", "");
                                            ((ControlPresenter) presenter).checkOperationStatus();
                                        }
                                    }
                                };

                                remindDialog.show();
                                break;
                        }
                    }
                });
            }
        };

        // A fresh layout manager is needed here, because a GridLayoutManager already attached to
        // one RecyclerView cannot be attached to another.
        gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(controlAdapter);

        ((ControlPresenter) presenter).loadAddress(1, "");

        // The address chain starts just above at level 1 with an empty parent id and is continued
        // by showAddress. Here, lastCode 0 loads LED and roaming data by sn, and any other value
        // loads device info instead; both paths can update led.
        if (ErrorMessages.lastCode == 0) {
            ((ControlPresenter) presenter).loadLedData(UserPrefs.getString("sn", ""));
            ((ControlPresenter) presenter).loadRoaming(UserPrefs.getString("key_company_id", ""), UserPrefs.getString("sn", ""));
        } else {
            ((ControlPresenter) presenter).loadDeviceInfo();
        }
    }

    /**
     * Only the back view is registered with this listener; any other id falls through without
     * action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    /**
     * A null result keeps the previous led value.
     */
    @Override
    public final void showLedData(DeviceLedData deviceLedData) {
        if (deviceLedData != null) {
            led = deviceLedData.getLed();
        }
    }

    @Override
    public final void showLedError(String msg) {
        // Prefixes the base-info label to the presenter's message.
        DialogUtils.showShortToast(this, getString(R.string.base_info) + msg);
    }

    @Override
    public final void showModifySuccess() {
        DialogUtils.showShortToast(this, getString(R.string.operation_success));
    }

    @Override
    public final void showSubmitSuccess() {
        // Joins the repair label and the success text into one toast.
        DialogUtils.showShortToast(this, getString(R.string.one_key_repair) + getString(R.string.operation_success));
    }

    @Override
    public final void showErrorWithCode(int errorCode, String errorMessage) {
        // Code 533 gets a dialog whose confirm opens RepairListActivity and whose cancel only
        // dismisses. Any other code just shows errorMessage as a toast.
        if (errorCode == 533) {

            RemindDialog remindDialog = new RemindDialog(this, 0);
            remindDialog.setTitle(getString(R.string.remind));
            remindDialog.setMessage(getString(R.string.device_repaired));
            remindDialog.setConfirmText(getString(R.string.check_stauts));
            remindDialog.setCancelText(getString(R.string.cancle));
            remindDialog.cancelListener = new RemindDialog.ButtonListener() {
                @Override
                public void onClick(RemindDialog dialog) {
                    dialog.dismiss();
                }
            };
            remindDialog.confirmListener = new RemindDialog.ButtonListener() {
                @Override
                public void onClick(RemindDialog dialog) {
                    dialog.dismiss();
                    Intent intent = new Intent(DeviceContrlActivity.this, RepairListActivity.class);
                    startActivity(intent);
                }
            };

            remindDialog.show();
        } else {
            DialogUtils.showShortToast(this, errorMessage);
        }

    }

    @Override
    public final void showModifyFailure() {
        DialogUtils.showShortToast(this, getString(R.string.device_restart_fail));
    }

    /**
     * Only retain values 2 and 1 are handled; any other value shows nothing.
     */
    @Override
    public final void showUpgradeInfo(int retain, UpgradeData upgradeData) {
        if (retain == 2) {

            // A null UpgradeData, or a null or empty target version, is shown as already up to
            // date. Only the confirm button gets a listener on this dialog.
            if (upgradeData == null || upgradeData.getTargetVersionCode() == null || upgradeData.getTargetVersionCode().length() <= 0) {
                RemindDialog remindDialog = new RemindDialog(this, 0);
                remindDialog.setMessage(context.getString(R.string.no_version_to_upgrade));
                remindDialog.setTitle(context.getString(R.string.is_lastest_version));
                remindDialog.setCancelText(getString(R.string.cancel));
                remindDialog.setConfirmText(getString(R.string.confirm));

                remindDialog.confirmListener = new RemindDialog.ButtonListener() {
                    @Override
                    public void onClick(RemindDialog remindDialog) {
                        remindDialog.dismiss();
                    }
                };

                remindDialog.show();
                return;
            }

            RemindDialog remindDialog = new RemindDialog(this, 0);
            // The message is joined as the hint text, then the target version, then the question
            // text.
            remindDialog.setMessage(context.getString(R.string.fw_upgrade_hint) + upgradeData.getTargetVersionCode() + context.getString(R.string.if_upgrade_str));
            remindDialog.setTitle(context.getString(R.string.fw_upgrade));
            remindDialog.setCancelText(getString(R.string.cancel));
            remindDialog.setConfirmText(getString(R.string.confirm));

            // Confirm passes 1 and then the download URL, current version and the three numeric
            // settings from UpgradeData, in the order checkUpgrade takes them.
            remindDialog.confirmListener = new RemindDialog.ButtonListener() {
                @Override
                public void onClick(RemindDialog remindDialog) {
                    remindDialog.dismiss();
                    ((ControlPresenter) presenter).checkUpgrade(UserPrefs.getString("key_company_id", ""), UserPrefs.getString("sn", ""), 1, upgradeData.getDownLoadUrl(), upgradeData.getCurrentVersionCode(), upgradeData.getRetainConfig(), upgradeData.getStrategyType(), upgradeData.getUpgradeType());
                }
            };

            remindDialog.cancelListener = new RemindDialog.ButtonListener() {
                @Override
                public void onClick(RemindDialog remindDialog) {
                    remindDialog.dismiss();
                }
            };

            remindDialog.show();

        } else if (retain == 1) {
            // This dialog sets only a confirm text and listener, no cancel button text.
            RemindDialog remindDialog = new RemindDialog(this, 2);
            remindDialog.setMessage(context.getString(R.string.device_is_upgrading));
            remindDialog.setTitle(context.getString(R.string.fw_upgrade));
            remindDialog.setConfirmText(getString(R.string.confirm));

            remindDialog.confirmListener = new RemindDialog.ButtonListener() {
                @Override
                public void onClick(RemindDialog remindDialog) {
                    remindDialog.dismiss();
                }
            };

            remindDialog.show();

        }
    }

    @Override
    public final void showUpgradeError(String mag) {
        DialogUtils.showShortToast(this, mag);
    }

    @Override
    public final void showRoamingData(RomaingData romingData) {
        // A null result leaves the three roaming fields unchanged.
        if (romingData != null) {
            lowRssi24G = romingData.getLowRssi2_4G();
            lowRssi5G = romingData.getLowRssi5G();
            roamingSwitch = romingData.getRoaminSwitch();
        }
    }

    @Override
    public final void showRoamingError(String mag) {
        DialogUtils.showShortToast(this, mag);
    }

    @Override
    public final void showNoDeviceInfo() {
        DialogUtils.showShortToast(this, getString(R.string.device_unconnect));
    }

    @Override
    public final void showStatusConflict() {
        // Shows the same success text as showModifySuccess.
        DialogUtils.showShortToast(this, getString(R.string.operation_success));
    }

    @Override
    public final void showOperationError(String msg) {
        DialogUtils.showShortToast(this, msg);
    }

    @Override
    public final void showDeviceInfo(DeviceBaseInfo deviceBaseInfo) {
        // Fills led on the path where loadDeviceInfo runs instead of loadLedData; a null result
        // keeps the old value.
        if (deviceBaseInfo != null) {
            led = deviceBaseInfo.getLed();
        }
    }

    @Override
    public final void showDeviceInfoError(String msg) {
        DialogUtils.showShortToast(this, msg);
    }

    @Override
    public final void showNetError(String msg) {
        DialogUtils.showShortToast(this, msg);
    }

    /**
     * Each response is scanned for the region whose name equals the stored name for the current
     * level. The matched id becomes the parent id of the next request. Example: level 1 matches
     * the stored province and sets provinceId, regionLevel becomes 2, and cities under provinceId
     * are loaded. The level-2 response sets cityId and requests level 3. The level-3 response sets
     * districtId and requests nothing more.
     */
    @Override
    public final void showAddress(AddressData.DataBean dataBean) {
        if (dataBean != null) {
            List<AddressData.DataBean.RegionBean> region = dataBean.getRegion();
            // A null region list ends the chain at the current level without advancing
            // regionLevel.
            if (region != null) {
                for (AddressData.DataBean.RegionBean regionBean : region) {
                    if (regionLevel == 1) {
                        String account = UserPrefs.getString("key_province", "");
                        // The loop does not stop at a match, so if several regions share the name,
                        // the last one wins.
                        if (account != null && account.equals(regionBean.getName())) {
                            provinceId = regionBean.getId();
                        }
                    } else if (regionLevel == 2) {
                        String account = UserPrefs.getString("key_city", "");
                        if (account != null && account.equals(regionBean.getName())) {
                            cityId = regionBean.getId();
                        }
                    } else if (regionLevel == 3) {
                        String account = UserPrefs.getString("key_district", "");
                        if (account != null && account.equals(regionBean.getName())) {
                            districtId = regionBean.getId();
                        }
                    }
                }
                // If no province matched, provinceId is still null here, and that null is passed
                // as the parent id for level 2.
                if (regionLevel == 1) {
                    regionLevel = 2;
                    ((ControlPresenter) presenter).loadAddress(regionLevel, provinceId);
                } else if (regionLevel == 2) {
                    regionLevel = 3;
                    ((ControlPresenter) presenter).loadAddress(regionLevel, cityId);
                }
            }

        }
    }
}
