/*
 * Defines the two halves of the device screen's contract: DevicePresenter calls DeviceModel to
 * send each request, then passes each reply, error or connection failure to a matching DeviceView
 * method. Model methods come in two shapes. Some take a Context, a device serial and a company id
 * with a CallbackRequest, whose callbacks split into success, server error and network failure.
 * Others take only an Activity and a NetRequest, whose callbacks add a reply type and a
 * connect-failure case. Every model method returns void, so results arrive only through the
 * callback passed in.
 */
package com.talvatia.smarthome.activity.device.request;

import android.app.Activity;
import android.content.Context;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BaseView;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.base.wss.common.net.request.NetRequest;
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

import java.util.Map;

public interface DeviceContract {

    /**
     * Most data-bearing methods pair with a String error method. The presenter reuses some error
     * methods across requests, so one error method can be reached from more than one call.
     */
    interface DeviceView extends BaseView {

        void showError(String info);

        void showDeviceStatus(DeviceStatusInfo info);

        void showDeviceStatusError(String info);

        void showNetworkError(String info);

        void showNickNameSuccess(String nickName);

        void showNickNameError(String info);

        /**
         * code is the status value the presenter's success callback received, passed through
         * unchanged.
         */
        void showWirelessDetail(int code, DataBean wirelessDetails);

        void showWirelessDetailError(String info);

        void showDeviceBaseInfo(DeviceBaseInfo info);

        void showDeviceBaseInfoError(String info);

        void showFaceDeviceStatus(FacedeviceStatusInfo info);

        void showFaceDeviceStatusError(String info);

        /**
         * Reached both when a matching list reply carries a status other than 0x9001 and when the
         * list request fails.
         */
        void showFaceDeviceListEmpty();

        void showFaceDeviceListError(String info);

        void showFaceDeviceList(FaceDeviceList info);

        void showRoaming(RomaingData info);

        void showFaceRoaming(FaceRomaingData info);

        void showRoamingError(String info);

        void showFaceTcpInfo(FacetcpBaseInfo info);

        void showFaceTcpError(String info);

        void showTimeout();

        /**
         * type echoes the requestType the upgrade started with; data is null for any requestType
         * other than 2.
         */
        void showUpgradeResult(int type, UpgradeData data);

        void showSaveSuccess();

        void showSaveError(String info);

        void showConnectWireless(ConnectWirelessData connectWirelessData);

        void showConnectWirelessFailed();

        void showFamily(FamilyData familyData);

        void showFaceRegisterSuccess();

        void showFaceRegisterError(String info);

        void showDeleteSuccess();

        void showDeleteError(String info);

        void showUpdateSuccess();

        void showUpdateError(String info);
    }

    interface DeviceModel extends BaseModel {
        void updateNickName(Context context, String sn, String nickName, CallbackRequest request);

        /**
         * In the implementation this shares one request code with getDeviceStatus; the two differ
         * only in the OperationType they send.
         */
        void updateDeviceOperation(Context context, String sn, String companyId, CallbackRequest request);

        void getWirelessDetail(Context context, String sn, String companyId, CallbackRequest request);

        void getDeviceStatus(Context context, String sn, String companyId, CallbackRequest request);

        /**
         * Takes companyId before sn, the reverse of most neighbouring methods, so callers must
         * keep this order.
         */
        void getRoaming(Context context, String companyId, String sn, CallbackRequest request);

        void connectWireless(Context context, String sn, String companyId, CallbackRequest request);

        void upgradeDevice(Context context, String companyId, String sn, int requestType, String url, String version,
                           int retainConfig, int strategyType, int upgradeType, CallbackRequest request);

        /**
         * The implementation adds CompanyId and Sn to map from stored preferences, so callers need
         * not supply them.
         */
        void submitDeviceInfo(Context context, Map<String, Object> map, CallbackRequest request);

        /**
         * The Activity-and-NetRequest methods take no serial or company id; the implementation
         * sends only a request code and an optional body.
         */
        void getDeviceBaseInfo(Activity activity, NetRequest request);

        void getFaceRoaming(Activity activity, NetRequest request);

        void getFamily(Activity activity, NetRequest request);

        void getFaceDeviceStatus(Activity activity, NetRequest request);

        void getFaceTcpInfo(Activity activity, NetRequest request);

        void getFaceDeviceList(Activity activity, NetRequest request);

        void saveFaceTcpInfo(Activity activity, FacetcpBaseInfo data, NetRequest request);

        void deleteFaceDevice(Activity activity, NetRequest request);
    }
}
