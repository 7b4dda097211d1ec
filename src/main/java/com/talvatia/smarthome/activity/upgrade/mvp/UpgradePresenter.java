/*
 * Mediates between FaceUpgradeActivity and UpgradeModelImpl. Each start method shows the loading
 * indicator, passes its arguments to the model, and turns every reply or failure into one view
 * callback after hiding the loading indicator. startDeviceUpgrade handles the upgrade query and
 * hands its FaceUpgradeData to showUpgradeInfo, while startFtpUpgrade sends the FTP transfer
 * command.
 */
package com.talvatia.smarthome.activity.upgrade.mvp;

import android.app.Activity;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.base.wss.common.net.request.NetRequest;
import com.talvatia.smarthome.model.face.FaceUpgradeData;

public final class UpgradePresenter extends BasePresenter {

    public UpgradePresenter() {
    }

    @Override
    protected final BaseModel createModel() {
        return new UpgradeModelImpl();
    }

    public void startFtpUpgrade(String password, String username, String ftpUrl,String ipAddress) {
        // Does nothing when no view is attached; getContext() must return an Activity, because it
        // is cast for the model call.
        if (isViewAttached()) {
            ((UpgradeContract.UpgradeView) proxyView).showLoading();
            ((UpgradeContract.UpgradeModel) model).requestFtpUpgrade((Activity) getContext(),password,username,ftpUrl,ipAddress, new NetRequest<Object>() {
                @Override
                public void onSuccess(int errorCode, String message, Object result, int type) {
                    ((UpgradeContract.UpgradeView) proxyView).hideLoading();
                      // Only a non-null result with reply type 8242 counts as the upgrade having
                      // started; any other success just hides the loading indicator.
                      if (result!=null && type== 8242){
                          ((UpgradeContract.UpgradeView) proxyView).showUpgrading();
                      }
                }
                @Override
                public void onFailure(String error) {
                    ((UpgradeContract.UpgradeView) proxyView).hideLoading();
                    ((UpgradeContract.UpgradeView) proxyView).showUpgradeError(error);
                }
                // Connection failures get their own message, separate from error replies.
                @Override
                public void onConnectFailed() {
                    ((UpgradeContract.UpgradeView) proxyView).hideLoading();
                    ((UpgradeContract.UpgradeView) proxyView).showDeviceUnconnected();
                }
            });
        }
    }

    /**
     * The reply, which may be null, goes straight to showUpgradeInfo, which decides whether an
     * upgrade is available.
     */
    public void startDeviceUpgrade(String gatewayId,String deviceId,String packageId) {
        ((UpgradeContract.UpgradeView) proxyView).showLoading();
        ((UpgradeContract.UpgradeModel) model).requestDeviceUpgrade(getContext(),gatewayId,deviceId,packageId,new CallbackRequest<FaceUpgradeData>() {
            @Override
            public void onSuccess(int errorCode, String message, FaceUpgradeData result) {
                ((UpgradeContract.UpgradeView) proxyView).hideLoading();
                ((UpgradeContract.UpgradeView) proxyView).showUpgradeInfo(result);
            }
            // Error replies are shown as a toast with the server's message, while transport
            // failures go to showRequestError below.
            @Override
            public void onError(int errorCode, String message) {
                ((UpgradeContract.UpgradeView) proxyView).hideLoading();
                ((UpgradeContract.UpgradeView) proxyView).showToast(message);
            }
            @Override
            public void onFailure(String message) {
                ((UpgradeContract.UpgradeView) proxyView).hideLoading();
                ((UpgradeContract.UpgradeView) proxyView).showRequestError(message);
            }
        });
    }
}
