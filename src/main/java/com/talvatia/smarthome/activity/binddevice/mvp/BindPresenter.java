/*
 * Runs the bind screen's three server calls through BindModelImpl and turns each reply into calls
 * on the view. Each method shows the loading state first, and each of its three callbacks hides it
 * before reporting. The indicator is therefore cleared on success, on a server error and on a
 * transport failure alike. Transport failures share showFailure, while server errors go to a
 * separate view method for each request.
 */
package com.talvatia.smarthome.activity.binddevice.mvp;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.model.device.DeviceInfoData;

import java.util.Map;

public final class BindPresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        // The request methods cast this returned model to BindModel.
        return new BindModelImpl();
    }

    public void queryDevice(String sn) {
        ((BindContract.BindView) this.proxyView).showLoading();
        ((BindContract.BindModel) model).requestDeviceInfo(getContext(), sn, new CallbackRequest<DeviceInfoData>() {
            @Override
            public void onSuccess(int code, String msg, DeviceInfoData data) {
                ((BindContract.BindView) proxyView).hideLoading();
                ((BindContract.BindView) proxyView).showDeviceInfo(code, data);
            }

            @Override
            public void onError(int code, String msg) {
                ((BindContract.BindView) proxyView).hideLoading();
                ((BindContract.BindView) proxyView).showError(msg);
            }

            @Override
            public void onFailure(String failure) {
                ((BindContract.BindView) proxyView).hideLoading();
                ((BindContract.BindView) proxyView).showFailure(failure);
            }
        });
    }

    public void bindDevice(String sn, Map<String, Object> addressMap) {
        ((BindContract.BindView) this.proxyView).showLoading();
        ((BindContract.BindModel) model).requestBind(getContext(), sn, addressMap, new CallbackRequest<Object>() {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                ((BindContract.BindView) proxyView).hideLoading();
                ((BindContract.BindView) proxyView).showBindSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                ((BindContract.BindView) proxyView).hideLoading();
                ((BindContract.BindView) proxyView).showBindError(msg);
            }

            @Override
            public void onFailure(String failure) {
                ((BindContract.BindView) proxyView).hideLoading();
                ((BindContract.BindView) proxyView).showFailure(failure);
            }
        });
    }

    public void setLanguage(String sn, int lan) {
        ((BindContract.BindView) this.proxyView).showLoading();
        ((BindContract.BindModel) model).requestSetLanguage(getContext(), sn, lan, new CallbackRequest<Object>() {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                ((BindContract.BindView) proxyView).hideLoading();
                ((BindContract.BindView) proxyView).showAuthSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                ((BindContract.BindView) proxyView).hideLoading();
                ((BindContract.BindView) proxyView).showAuthError(msg);
            }

            @Override
            public void onFailure(String failure) {
                ((BindContract.BindView) proxyView).hideLoading();
                ((BindContract.BindView) proxyView).showFailure(failure);
            }
        });
    }
}
