/*
 * Pairs the device-info screen's view callbacks with the model call that fetches one device's
 * details by serial number.
 */
package com.talvatia.smarthome.activity.devicebaseinfo.mvp;

import android.content.Context;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BaseView;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.model.device.DeviceInfoData;

public final class DeviceBaseInfoContract {
    public interface DeviceBaseInfoView extends BaseView {
        void showDeviceInfo(DeviceInfoData data);
        void showError(String msg);
    }

    /**
     * The model interface is package-private, so only this package, which holds the model and
     * presenter, can use it.
     */
    interface DeviceBaseInfoModel extends BaseModel {
        void loadDeviceInfo(Context context, String sn, CallbackRequest callbackRequestEvent);
    }
}
