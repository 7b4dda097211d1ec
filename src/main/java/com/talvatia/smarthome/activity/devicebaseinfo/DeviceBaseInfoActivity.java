/*
 * Shows the basic details of one device: serial, firmware, hardware and software versions, MAC
 * address, picture and model name. In loadData it binds its views, sets the title and asks
 * DeviceBaseInfoPresenter for the device whose serial is stored in UserPrefs under sn. The
 * presenter later calls showDeviceInfo or showError on this activity.
 */
package com.talvatia.smarthome.activity.devicebaseinfo;

import android.widget.ImageView;
import android.widget.TextView;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.devicebaseinfo.mvp.DeviceBaseInfoContract;
import com.talvatia.smarthome.activity.devicebaseinfo.mvp.DeviceBaseInfoPresenter;
import com.talvatia.smarthome.base.wss.common.base.ActionBarActivity;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.utils.ImageLoader;
import com.talvatia.smarthome.model.device.DeviceInfoData;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.Locale;

public class DeviceBaseInfoActivity extends ActionBarActivity implements DeviceBaseInfoContract.DeviceBaseInfoView {
    /**
     * These view fields stay null until loadData binds them, so showDeviceInfo relies on loadData
     * having run first.
     */
    TextView deviceNameView;
    TextView deviceTypeView;
    TextView snView;
    TextView macAddressView;
    TextView fwVersionView;
    TextView softVersionView;
    ImageView deviceImageView;
    TextView hardVersionView;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_device_router_detail;
    }

    /**
     * Left empty because the view lookups happen in loadData, just before the request that needs
     * them.
     */
    @Override
    protected final void initViews() {
    }

    @Override
    protected final int getStatusBarColor() {
        return R.color.app_common_color;
    }

    @Override
    protected final boolean supportsStatusBarTint() {
        return true;
    }

    @Override
    protected final void loadData() {
        hardVersionView = (TextView) this.findViewById(R.id.tv_hardversion);
        deviceImageView = (ImageView) this.findViewById(R.id.iv_device);
        softVersionView = (TextView) this.findViewById(R.id.tv_soft_version);
        fwVersionView = (TextView) this.findViewById(R.id.tv_fw_version);
        deviceNameView = (TextView) this.findViewById(R.id.tv_device_name);
        macAddressView = (TextView) this.findViewById(R.id.tv_mac_address);
        snView = (TextView) this.findViewById(R.id.tv_sn);
        deviceTypeView = (TextView) this.findViewById(R.id.tv_device_type);

        // After binding, the title is set and the request started; if no serial is stored under
        // sn, an empty string is sent.
        setCenterTitleRes(R.string.device_base_info_str);

        ((DeviceBaseInfoPresenter) presenter).loadDeviceInfo(UserPrefs.getString("sn", ""));
    }

    @Override
    public final void showDeviceInfo(DeviceInfoData data) {
        // A null result leaves every field as it was.
        if (data != null) {
            ImageLoader.loadImage(deviceImageView, data.getPic());
            snView.setText(data.getSn());
            fwVersionView.setText(data.getFireVersion());
            hardVersionView.setText(data.getHardVersion());
            softVersionView.setText(data.getSoftVersion());
            macAddressView.setText(data.getMac());
            // If the default locale's language is zh, the Chinese model name from getName is used;
            // any other language uses getNameEn. Without a device model the name field is left
            // untouched.
            if (Locale.getDefault().getLanguage().equals("zh")) {
                if (data.getDeviceModel() != null) {
                    deviceNameView.setText(data.getDeviceModel().getName());
                }
            } else if (data.getDeviceModel() != null) {
                deviceNameView.setText(data.getDeviceModel().getNameEn());
            }

        }
    }

    @Override
    public final void showError(String msg) {
        // The toast joins the screen title and the message with no separator between them.
        DialogUtils.showShortToast(this, getString(R.string.device_base_info_str) + msg);
    }

    @Override
    protected final BasePresenter createPresenter() {
        return new DeviceBaseInfoPresenter();
    }
}
