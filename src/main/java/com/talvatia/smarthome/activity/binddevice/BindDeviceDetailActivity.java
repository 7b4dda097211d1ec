/*
 * Shows a device looked up by its serial number and lets the user bind it or, when someone else
 * has already bound it, ask for access. loadData wires the views, cleans up the serial passed in
 * the launching intent and asks BindPresenter for the device. The presenter answers through
 * showDeviceInfo, which stores the reply code and the device fields in this activity's fields. The
 * button then branches on that stored code. It either sends a bind request with an address that is
 * picked from a region dialog or typed in, or it sends a language request whose success is shown
 * as an authorization result. After a successful bind, the saved fields are forwarded to the next
 * screen.
 */
package com.talvatia.smarthome.activity.binddevice;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.dialog.AddressSelectDialog;
import com.talvatia.smarthome.activity.andlink.AndLinkHomeActivity;
import com.talvatia.smarthome.activity.binddevice.mvp.BindContract;
import com.talvatia.smarthome.activity.binddevice.mvp.BindPresenter;
import com.talvatia.smarthome.activity.binddevice.dialog.AddressInputDialog;
import com.talvatia.smarthome.activity.device.DeviceContainActivity;
import com.talvatia.smarthome.base.wss.common.base.ActionBarActivity;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.utils.ImageLoader;
import com.talvatia.smarthome.base.wss.common.widget.dialog.remind.RemindDialog;
import com.talvatia.smarthome.model.device.DeviceInfoData;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BindDeviceDetailActivity extends ActionBarActivity implements View.OnClickListener, BindContract.BindView {

    ImageView deviceImage;
    TextView deviceNameText, snText, macText, wifiNameText, wifiPwdText, softVersionText, hardVersionText, bindButton;
    /**
     * These copy the last device reply so that showBindSuccess can pass them on as extras; sn
     * alone is set earlier, from the intent.
     */
    String sn, pic, deviceType, deviceTypeEn, deviceName, fireVersion, softVersion, companyId, mac;
    /**
     * bindStatus holds the reply code that onClick branches on. It stays 0 until a reply with data
     * arrives, so a click before then matches no branch. link picks which screen opens after
     * binding.
     */
    int did, bindStatus, link;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_device_detail;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void loadData() {
        // The views are looked up here instead of in initViews, which is empty, and this must
        // happen before queryDevice runs because its reply writes into them.
        hardVersionText = findViewById(R.id.hard_ware_version_tv);
        softVersionText = findViewById(R.id.soft_verison_tv);
        wifiPwdText = findViewById(R.id.slave_wifi_pwd);
        wifiNameText = findViewById(R.id.slave_wifi_name);
        macText = findViewById(R.id.slave_mac_tv);
        snText = findViewById(R.id.slave_cmei_tv);
        bindButton = findViewById(R.id.bind_right_now_tv);
        deviceNameText = findViewById(R.id.device_name);
        deviceImage = findViewById(R.id.iv_device);
        findViewById(R.id.bind_right_now_tv).setOnClickListener(this);
        findViewById(R.id.copy_layout).setOnClickListener(this);
        setCenterTitleRes(R.string.device_bind);
        // The serial comes from the "Sn" extra that the launching screen sets.
        sn = getIntent().getStringExtra("Sn");
        // a scanned value may be a path; keep only its last segment
        if (sn.contains("/")) {
            // For example, "a/b/SN123" splits into three parts and keeps "SN123". With a trailing
            // slash, "a/b/" keeps "b", because split drops trailing empty strings.
            String[] arr = sn.split("/");
            if (arr != null && arr.length > 0) {
                sn = arr[arr.length - 1];
            }
        }
        ((BindPresenter) presenter).queryDevice(sn);
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.app_common_color;
    }

    @Override
    protected boolean supportsStatusBarTint() {
        return true;
    }


    @Override
    protected BasePresenter createPresenter() {
        // Calls in this class cast presenter back to BindPresenter to reach its request methods.
        return new BindPresenter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bind_right_now_tv) {
            // The device locale's language decides both which address dialog is shown and which
            // language code is sent with access requests.
            String language = Locale.getDefault().getLanguage();
            // For code 200 the button binds the device: a Chinese locale gets a region picker with
            // ids and names, and any other locale gets a free text field.
            if (bindStatus == 200) {
                if (language.equals("zh")) {
                    AddressSelectDialog dialog = new AddressSelectDialog(this, "", "", "") {
                        @Override
                        public void onAddressSelected(String provinceName, String cityName, String districtName, String provinceId, String cityId, String districtId) {
                            // The address is nested as three region levels, each an Id/Name map,
                            // plus free text under Info; the picker fills the levels and leaves
                            // Info empty.
                            Map<String, String> provinceMap = new HashMap<>();
                            provinceMap.put("Id", provinceId);
                            provinceMap.put("Name", provinceName);

                            Map<String, String> cityMap = new HashMap<>();
                            cityMap.put("Id", cityId);
                            cityMap.put("Name", cityName);

                            Map<String, String> districtMap = new HashMap<>();
                            districtMap.put("Id", districtId);
                            districtMap.put("Name", districtName);

                            Map<String, Object> addressMap1 = new HashMap<>();
                            addressMap1.put("RegionLv1", provinceMap);
                            addressMap1.put("RegionLv2", cityMap);
                            addressMap1.put("RegionLv3", districtMap);
                            addressMap1.put("Info", "");

                            ((BindPresenter) presenter).bindDevice(sn, addressMap1);
                        }
                    };
                    dialog.show();
                } else {
                    AddressInputDialog dialog = new AddressInputDialog(this) {
                        @Override
                        public void onConfirm(String address) {
                            // The same shape is kept with empty region ids and names, so the
                            // request body matches the picker branch, and the typed text goes into
                            // Info.
                            Map<String, String> provinceMap = new HashMap<>();
                            provinceMap.put("Id", "");
                            provinceMap.put("Name", "");

                            Map<String, String> cityMap = new HashMap<>();
                            cityMap.put("Id", "");
                            cityMap.put("Name", "");

                            Map<String, String> districtMap = new HashMap<>();
                            districtMap.put("Id", "");
                            districtMap.put("Name", "");

                            Map<String, Object> addressMap1 = new HashMap<>();
                            addressMap1.put("RegionLv1", provinceMap);
                            addressMap1.put("RegionLv2", cityMap);
                            addressMap1.put("RegionLv3", districtMap);
                            addressMap1.put("Info", address);

                            ((BindPresenter) presenter).bindDevice(sn, addressMap1);
                        }
                    };
                    dialog.show();
                }
            } else if (bindStatus == 515 ||
                    bindStatus == 514) {
                // already bound to this user: nothing to do
            } else if (bindStatus == 509) {
                // For a device bound elsewhere, the click sends a language request, and its
                // success is reported through showAuthSuccess as an authorization application.
                DialogUtils.showShortToast(this, getString(R.string.deivce_binded_remind));
                // lan ends as 1 for Chinese and 2 for any other language; the 0 set here is always
                // overwritten by one of the two branches.
                int lan = 0;
                if (!language.equals("zh")) {
                    lan = 2;
                } else {
                    lan = 1;
                }
                ((BindPresenter) presenter).setLanguage(sn, lan);
            }
        } else if (v.getId() == R.id.copy_layout) {
            // Copies the shown Wi-Fi password, trimmed of surrounding whitespace, to the system
            // clipboard.
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData cdata = ClipData.newPlainText("Label", wifiPwdText.getText().toString().trim());
            cm.setPrimaryClip(cdata);
            DialogUtils.showShortToast(this, getResources().getString(R.string.copy_success));
        }
    }

    @Override
    public void showDeviceInfo(int code, DeviceInfoData data) {
        // A null data leaves every field and bindStatus unchanged, so the button keeps whatever
        // state it had.
        if (data != null) {
            // The code is stored so that later clicks on the button can branch on it.
            bindStatus = code;
            pic = data.getPic();
            // The image is loaded only when the reply carries a non-empty picture URL.
            if (pic != null && pic.length() > 0) {
                ImageLoader.loadImage(deviceImage, pic);
            }
            deviceNameText.setText(data.getDeviceName());
            snText.setText(data.getSn());
            macText.setText(data.getMac());
            wifiNameText.setText(data.getWifiName());
            wifiPwdText.setText(data.getWifiPwd());
            softVersionText.setText(data.getSoftVersion());
            hardVersionText.setText(data.getFireVersion());

            companyId = data.getCompanyId();
            deviceName = data.getDeviceName();
            fireVersion = data.getFireVersion();
            softVersion = data.getSoftVersion();
            did = data.getDid();
            // Device type names are read only when the model object is present; otherwise they
            // keep their earlier values, which are null on the first load.
            if (data.getDeviceModel() != null) {
                deviceTypeEn = data.getDeviceModel().getNameEn();
                deviceType = data.getDeviceModel().getName();
            }
            mac = data.getMac();
            link = data.getLink();
            // 200: not bound, 515/514: bound with this user, 509: bound elsewhere, 513: not found
            if (code == 200) {
                bindButton.setVisibility(View.VISIBLE);
                bindButton.setText(getString(R.string.device_bind));
            } else if (code == 515) {
                DialogUtils.showShortToast(this, getString(R.string.device_is_binded_with_me));
                bindButton.setVisibility(View.GONE);
            } else if (code == 514) {
                DialogUtils.showShortToast(this, getString(R.string.device_is_binded_with_me));
                bindButton.setVisibility(View.GONE);
            } else if (code == 509) {
                // One button serves both binding and asking for access. Only its text changes, and
                // onClick tells the two apart by bindStatus.
                bindButton.setVisibility(View.VISIBLE);
                DialogUtils.showShortToast(this, getString(R.string.deivce_binded_remind));
                bindButton.setText(getString(R.string.applay_authorization));
            } else if (code == 513) {
                DialogUtils.showShortToast(this, getString(R.string.device_not_found));
            }
        }
    }

    @Override
    public void showError(String error) {
        DialogUtils.showShortToast(this, error);
    }

    @Override
    public void showBindSuccess() {
        RemindDialog remindDialog = new RemindDialog(this);
        remindDialog.setTitle(getString(R.string.device_bind_success));
        remindDialog.setMessage(getString(R.string.device_bind_success_hint));
        remindDialog.setConfirmText(getString(R.string.confirm));
        remindDialog.confirmListener = new RemindDialog.ButtonListener() {
            @Override
            public void onClick(RemindDialog dialog) {
                dialog.dismiss();
                Intent intent;
                // link 0 opens DeviceContainActivity and any other value opens
                // AndLinkHomeActivity; both receive the same extras.
                if (link == 0) {
                    intent = new Intent(BindDeviceDetailActivity.this, DeviceContainActivity.class);
                } else {
                    intent = new Intent(BindDeviceDetailActivity.this, AndLinkHomeActivity.class);
                }
                intent.putExtra("Sn", sn);
                intent.putExtra("CompanyId", companyId);
                intent.putExtra("Pic", pic);
                intent.putExtra("DeviceName", deviceName);
                intent.putExtra("DeviceTypeEn", deviceTypeEn);
                intent.putExtra("DeviceType", deviceType);
                intent.putExtra("Mac", mac);
                intent.putExtra("Did", did);
                // The serial and company id are also written to preferences, so they outlive this
                // activity, which finishes right after starting the next screen.
                UserPrefs.putString("sn", sn);
                UserPrefs.putString("key_company_id", companyId);
                startActivity(intent);
                finish();
            }
        };
        remindDialog.show();
    }

    @Override
    public void showBindError(String error) {
        DialogUtils.showShortToast(this, error);
    }

    @Override
    public void showAuthSuccess() {
        RemindDialog remindDialog = new RemindDialog(this, 2);
        remindDialog.setConfirmText(getString(R.string.sure));
        remindDialog.setTitle(getString(R.string.applay_authorization));
        remindDialog.setMessage(getString(R.string.auth_success_hint));
        remindDialog.confirmListener = new RemindDialog.ButtonListener() {
            @Override
            public void onClick(RemindDialog dialog) {
                dialog.dismiss();
                // Confirming only closes this screen and starts nothing else.
                BindDeviceDetailActivity.this.finish();
            }
        };
        remindDialog.show();
    }

    @Override
    public void showAuthError(String error) {
        // Authorization errors get a fixed text prefix, while bind errors are shown exactly as
        // returned.
        DialogUtils.showShortToast(this, getString(R.string.device_auth_str) + error);
    }

    @Override
    public void showFailure(String failure) {
        DialogUtils.showShortToast(this, failure);
    }
}
