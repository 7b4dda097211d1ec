/*
 * Drives the Wi-Fi setup screen. Each public action shows the loading indicator and calls one
 * model operation. Every callback hides loading before it reports the outcome through a View2
 * method. Submit, bind and typed bind use a CallbackRequest with success, error and failure paths,
 * and each path leads to a different view method. The face Wi-Fi query uses a NetRequest, which
 * adds a path for a lost connection. Only startLoading and queryFaceWifi check isViewAttached; the
 * other actions call proxyView without that check.
 */
package com.talvatia.smarthome.activity.wifiset.mvp;

import android.app.Activity;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.base.wss.common.net.request.NetRequest;
import com.talvatia.smarthome.base.wss.common.utils.LogUtils;
import com.talvatia.smarthome.model.control.WifiSetResultData;
import com.talvatia.smarthome.model.face.FaceWifiInfoData;

import java.util.Map;

public final class WifiSetPresenter extends BasePresenter {

    public final void submitInfo(Map<String, Object> wifiInfo) {
        ((WifiSetContract.View2) proxyView).showLoading();
        ((WifiSetContract.Model) model).submitWifiInfo(getContext(), wifiInfo, new CallbackRequest<Object>() {
            @Override
            public void onSuccess(int statusCode, String msg, Object response) {
                ((WifiSetContract.View2) proxyView).hideLoading();
                // Only status 200 counts as success. Any other code, such as 403 with text msg,
                // shows msg through showMessage instead.
                if (statusCode == 200) {
                    ((WifiSetContract.View2) proxyView).onSuccess();
                } else {
                    ((WifiSetContract.View2) proxyView).showMessage(msg);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {

                ((WifiSetContract.View2) proxyView).hideLoading();
                ((WifiSetContract.View2) proxyView).showMessage(msg);

            }

            // A failure hands its text to neither the view nor the log: onRequestFailed takes no
            // argument, unlike onError, which shows msg.
            @Override
            public void onFailure(String msg) {

                ((WifiSetContract.View2) proxyView).hideLoading();
                ((WifiSetContract.View2) proxyView).onRequestFailed();
            }
        });
    }


    @Override
    protected final BaseModel createModel() {
        // Returns a WifiSetModel, which implements the WifiSetContract.Model interface that every
        // request method here casts model to.
        return new WifiSetModel();
    }

    public final void bindDevice(String sn, String cpId) {
        ((WifiSetContract.View2) proxyView).showLoading();
        ((WifiSetContract.Model) model).bindDevice(getContext(), sn, cpId, new CallbackRequest<WifiSetResultData>() {
            @Override
            public void onSuccess(int statusCode, String msg, WifiSetResultData response) {
                // The status code is not checked: any success callback, whatever its code, passes
                // the response to showConnectResult.
                final WifiSetResultData result = response;
                ((WifiSetContract.View2) proxyView).hideLoading();
                ((WifiSetContract.View2) proxyView).showConnectResult(result);
            }

            @Override
            public void onError(int errorCode, String msg) {

                ((WifiSetContract.View2) proxyView).hideLoading();
                ((WifiSetContract.View2) proxyView).showSetupError(msg);
            }

            @Override
            public void onFailure(String msg) {

                ((WifiSetContract.View2) proxyView).hideLoading();
                ((WifiSetContract.View2) proxyView).onRequestFailed();
            }
        });

    }

    /**
     * Same flow as bindDevice, but with a caller-given type. Results go to showSetupResult and
     * errors to showTypeError, instead of showConnectResult and showSetupError.
     */
    public final void bindDeviceWithType(String sn, String cpId, int type) {

        ((WifiSetContract.View2) proxyView).showLoading();
        ((WifiSetContract.Model) model).setDeviceType(getContext(), sn, cpId, type, new CallbackRequest<WifiSetResultData>() {
            @Override
            public void onSuccess(int statusCode, String msg, WifiSetResultData response) {
                final WifiSetResultData result = response;
                ((WifiSetContract.View2) proxyView).hideLoading();
                ((WifiSetContract.View2) proxyView).showSetupResult(result);
            }

            @Override
            public void onError(int errorCode, String msg) {

                ((WifiSetContract.View2) proxyView).hideLoading();
                ((WifiSetContract.View2) proxyView).showTypeError(msg);
            }

            @Override
            public void onFailure(String msg) {

                ((WifiSetContract.View2) proxyView).hideLoading();
                ((WifiSetContract.View2) proxyView).onRequestFailed();
            }
        });
    }

    /**
     * Only shows the indicator, and only while a view is attached; no request is started.
     */
    public final void startLoading() {
        if (isViewAttached()) {
            ((WifiSetContract.View2) proxyView).showLoading();
        }
    }

    public final void queryFaceWifi() {

        // With no attached view, nothing happens: no loading indicator and no request.
        if (isViewAttached()) {
            ((WifiSetContract.View2) proxyView).showLoading();
            ((WifiSetContract.Model) model).queryFaceWifiInfo((Activity) getContext(), new NetRequest<FaceWifiInfoData>() {


                @Override
                public void onSuccess(int statusCode, String msg, FaceWifiInfoData response, int rspCode) {
                    final FaceWifiInfoData face = response;
                    LogUtils.logError("res -- " + face);
                    ((WifiSetContract.View2) proxyView).hideLoading();
                    // The view gets the data only when it is non-null and the response code is
                    // 8204. Any other case, such as a null body, just hides loading and shows
                    // nothing.
                    if (face != null && rspCode == 8204) {
                        ((WifiSetContract.View2) proxyView).showFaceWifiInfo(face);
                    }
                }

                @Override
                public void onFailure(String error) {
                    LogUtils.logError("res -- " + error);
                    ((WifiSetContract.View2) proxyView).hideLoading();
                    ((WifiSetContract.View2) proxyView).showFaceError(error);
                }

                @Override
                public void onConnectFailed() {
                    // A dropped connection goes to onConnectionBroken rather than showFaceError,
                    // so the view can tell it apart from a reported failure.
                    LogUtils.logError("res -- 断连");
                    ((WifiSetContract.View2) proxyView).hideLoading();
                    ((WifiSetContract.View2) proxyView).onConnectionBroken();

                }
            });

        }
    }
}
