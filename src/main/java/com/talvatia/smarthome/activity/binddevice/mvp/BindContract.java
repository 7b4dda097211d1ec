/*
 * Declares the two sides of the bind screen's model-view-presenter split: the model sends the
 * three server requests keyed by serial number, and the view receives their results.
 */
package com.talvatia.smarthome.activity.binddevice.mvp;

import android.content.Context;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BaseView;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.model.device.DeviceInfoData;

import java.util.Map;

public interface BindContract {

    interface BindModel extends BaseModel {
        void requestBind(Context context, String sn, Map<String, Object> addressMap, CallbackRequest callbackRequest);

        void requestDeviceInfo(Context context, String sn, CallbackRequest callbackRequest);

        void requestSetLanguage(Context context, String sn, int lan, CallbackRequest callback);
    }

    interface BindView extends BaseView {
        /**
         * code is the server's status for the serial, which the view branches on, and data may be
         * null.
         */
        void showDeviceInfo(int code, DeviceInfoData data);

        void showError(String error);

        void showBindSuccess();

        void showBindError(String error);

        void showAuthSuccess();

        void showAuthError(String error);

        void showFailure(String failure);
    }
}
