/*
 * Pairs the model and view interfaces for the face device upgrade screen: UpgradeModelImpl sends
 * the requests, and FaceUpgradeActivity displays the outcomes that UpgradePresenter forwards.
 */
package com.talvatia.smarthome.activity.upgrade.mvp;

import android.app.Activity;
import android.content.Context;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BaseView;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.base.wss.common.net.request.NetRequest;
import com.talvatia.smarthome.model.face.FaceUpgradeData;

public interface UpgradeContract {

    interface UpgradeModel extends BaseModel {

        /**
         * Sends the FTP credentials, the file URL and the host address; replies come back through
         * netRequest.
         */
        void requestFtpUpgrade(Activity activity, String password, String username, String ftpUrl, String ipAddress , NetRequest netRequest);

        /**
         * Sends the upgrade query; gatewayId is transmitted as the company id, and the reply
         * arrives through callbackRequest.
         */
        void requestDeviceUpgrade(Context context, String gatewayId,String deviceId,String packageId,CallbackRequest callbackRequest);
    }

    interface UpgradeView extends BaseView {

        void showUpgradeInfo(FaceUpgradeData faceUpgradeData);

        void showToast(String msg);

        void showUpgrading();

        void showUpgradeError(String code);

        void showDeviceUnconnected();

        void showRequestError(String errorCode);
    }
}
