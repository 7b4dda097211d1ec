/*
 * Declares the view callbacks and the model requests for this package's black-list MVP pair:
 * Presenter calls a Model and reports to a View2. Model requests come in two families, one taking
 * a Context, serial and company id with a CallbackRequest, the other taking an Activity with a
 * NetRequest.
 */
package com.talvatia.smarthome.activity.balckmenu.mvp;

import android.app.Activity;
import android.content.Context;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BaseView;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.base.wss.common.net.request.NetRequest;
import com.talvatia.smarthome.model.BlacMenuData;
import com.talvatia.smarthome.model.ConnectWirelessData;
import com.talvatia.smarthome.model.face.FaceBlackList;
import com.talvatia.smarthome.model.face.FaceDeviceList;

import java.util.List;

public interface Contract {

    /**
     * Presenter invokes these after each request ends, always after hiding the loading indicator.
     */
    interface View2 extends BaseView {
        void showMacFilter(BlacMenuData blacMenuData);

        void showFetchError(String msg);


        void showWirelessData(ConnectWirelessData message);

        void showMessage(String message);

        void showError(String message);

        void showToast(String message);

        void onOperationSuccess();

        void showFaceDeviceList(FaceDeviceList faceDeviceList);

        void showFaceBlackList(FaceBlackList faceBlackList);

        void showSaveError(String message);

        void showNetworkError();

        void showDeviceUnconnected();

        void showDeleteError(String message);

        void showRefreshError(String message);

    }

    /**
     * Every Model method returns nothing; results reach the caller only through the callback
     * passed in.
     */
    interface Model extends BaseModel {

        void queryBlackMenu(Context context, String sn, String cid, CallbackRequest<BlacMenuData> callback);


        void connectWireless(Context context, String sn, String cid, CallbackRequest<ConnectWirelessData> callback);

        /**
         * isOpen travels as the switch value together with the complete MAC list, not a change
         * set.
         */
        void setMacFilter(Context context, String sn, String cid, int isOpen, List<String> macs, CallbackRequest<Object> callback);

        void queryFaceDevices(Activity activity, NetRequest<FaceDeviceList> callback);

        void queryFaceBlackList(Activity activity, NetRequest<FaceBlackList> callback);

        void setMacFilterEntries(Activity activity, int macFilterSwitch, List<String> macs, NetRequest<Object> callback);

    }

}
