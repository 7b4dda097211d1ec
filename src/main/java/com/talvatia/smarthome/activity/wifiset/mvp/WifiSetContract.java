/*
 * Defines the two sides of the Wi-Fi setup screen. View2 lists the callbacks a presenter uses to
 * show results and errors, and Model lists the network operations that submit Wi-Fi details, bind
 * a device, set its type and query face-device Wi-Fi data. Model methods return nothing; each one
 * hands its outcome to the callback object passed in.
 */
package com.talvatia.smarthome.activity.wifiset.mvp;

import android.app.Activity;
import android.content.Context;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BaseView;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.base.wss.common.net.request.NetRequest;
import com.talvatia.smarthome.model.control.WifiSetResultData;
import com.talvatia.smarthome.model.face.FaceWifiInfoData;

import java.util.Map;

public interface WifiSetContract {

    /**
     * Each outcome has its own method: setup result, connect result, face Wi-Fi data, separate
     * error texts per operation, a generic message, plain success, a failed request and a broken
     * connection.
     */
    interface View2 extends BaseView {
        /**
         * 显示结果
         *
         * @param data data
         */
        void showSetupResult(WifiSetResultData data);

        void showConnectResult(WifiSetResultData data);

        void showFaceWifiInfo(FaceWifiInfoData data);

        /**
         * 显示结果失败
         */
        void showSetupError(String message);

        void showTypeError(String message);
        void showFaceError(String message);


        void showMessage(String message);

        void onSuccess();

        void onRequestFailed();

        void onConnectionBroken();
    }

    interface Model extends BaseModel {
        /**
         * 保存设置
         *
         * @param wifiInfo wifiInfo
         */
        void submitWifiInfo(Context context, Map<String, Object> wifiInfo, CallbackRequest request);

        /**
         * 设置设备类型
         *
         * @param sn snid
         */
        void setDeviceType(Context context, String sn, String cpId, int type, CallbackRequest onInstallSubmitListener);

        /**
         * 绑定设备
         *
         * @param sn snid
         */
        void bindDevice(Context context, String sn, String cpId, CallbackRequest onInstallSubmitListener);

        /**
         * Takes an Activity rather than a Context, and a NetRequest, whose success callback also
         * carries a response code next to the status code.
         */
        void queryFaceWifiInfo(Activity activity, NetRequest netRequest);

    }
}
