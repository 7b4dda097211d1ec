/*
 * Declares the two interfaces that the control presenter sits between: ControlModel issues device
 * and account requests, and ControlView receives their outcomes. Requests taking a Context report
 * through a CallbackRequest, which separates server-side errors from transport failures. The two
 * Activity-based queries report through a NetRequest instead. The view side mixes success displays
 * with several error channels, one per request family, plus showNetError, which they share.
 */
package com.talvatia.smarthome.activity.control.contract;

import android.app.Activity;
import android.content.Context;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BaseView;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.base.wss.common.net.request.NetRequest;
import com.talvatia.smarthome.model.AddressData;
import com.talvatia.smarthome.model.DeviceLedData;
import com.talvatia.smarthome.model.RomaingData;
import com.talvatia.smarthome.model.UpgradeData;
import com.talvatia.smarthome.model.device.DeviceBaseInfo;

import java.util.Map;

public interface ControlContract {

   public interface ControlModel extends BaseModel {
        void queryOperationStatus(Activity activity, NetRequest callback);

        void requestLedData(Context context, String sn, CallbackRequest callbackRequest);


        void requestBindDevice(Context context, String sn, String companyId, CallbackRequest callbackRequest);

        void requestAddress(Context context, int level, String pid, CallbackRequest callbackRequest);

        void submitDeviceSettings(Context context, Map<String, Object> map, CallbackRequest callbackRequest);

        /**
         * Every upgrade option travels as its own argument; the implementation copies each one
         * into the request map unchanged.
         */
        void requestUpgrade(Context context, String companyId, String sn, int requestType, String downLoadUrl, String versionCode, int retainConfig, int strategyType, int upgradeType, CallbackRequest callbackRequest);

        void requestRoamingData(Context context, String companyId, String sn, CallbackRequest callbackRequest);
        /**
         * Unlike the other queries, this one takes nothing beyond the activity and the callback.
         */
        void queryDeviceInfo(Activity activity, NetRequest netRequest);
    }


   public interface ControlView extends BaseView {
        void showModifySuccess();

        void showSubmitSuccess();

        void showStatusConflict();

        void showModifyFailure();

        void showNetError(String error);

        void showDeviceInfo(DeviceBaseInfo  deviceBaseInfo);
        void showNoDeviceInfo();
        void showDeviceInfoError(String error);

        void showLedError(String error);

        void showLedData(DeviceLedData deviceLedData);

        void showAddress(AddressData.DataBean data);

        void showUpgradeError(String error);

        void showUpgradeInfo(int requestType, UpgradeData upgradeData);

        void showRoamingError(String error);

        void showRoamingData(RomaingData romaingData);

        void showOperationError(String error);

        /**
         * Carries the server's numeric code alongside the message so the view can react to
         * specific codes; the presenter uses it for settings submission.
         */
        void showErrorWithCode(int errorCode, String error);
    }

}
