/*
 * Fetches one device's details through DeviceBaseInfoModelImpl and reports them to the view,
 * showing the loading indicator before the request and hiding it in every callback.
 */
package com.talvatia.smarthome.activity.devicebaseinfo.mvp;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.model.device.DeviceInfoData;

public final class DeviceBaseInfoPresenter extends BasePresenter {
    /**
     * 加载设备信息
     */
    public final void loadDeviceInfo(String sn) {
        ((DeviceBaseInfoContract.DeviceBaseInfoView) proxyView).showLoading();
        ((DeviceBaseInfoContract.DeviceBaseInfoModel) model).loadDeviceInfo(getContext(), sn, new CallbackRequest<DeviceInfoData>() {
            @Override
            public final void onSuccess(int code, String msg, DeviceInfoData result) {
                // The result is passed on even when null; the activity then leaves its fields
                // unchanged.
                DeviceInfoData data = result;
                ((DeviceBaseInfoContract.DeviceBaseInfoView) DeviceBaseInfoPresenter.this.proxyView).hideLoading();
                ((DeviceBaseInfoContract.DeviceBaseInfoView) DeviceBaseInfoPresenter.this.proxyView).showDeviceInfo(data);
            }
            // On an error reply only the indicator is hidden, so the user sees no message, unlike
            // onFailure, which calls showError.
            @Override
            public final void onError(int code, String msg) {
                ((DeviceBaseInfoContract.DeviceBaseInfoView) DeviceBaseInfoPresenter.this.proxyView).hideLoading();
            }

            @Override
            public final void onFailure(String msg) {
                ((DeviceBaseInfoContract.DeviceBaseInfoView) DeviceBaseInfoPresenter.this.proxyView).hideLoading();
                ((DeviceBaseInfoContract.DeviceBaseInfoView) DeviceBaseInfoPresenter.this.proxyView).showError(msg);
            }
        });
    }

    /**
     * The cast of model in loadDeviceInfo depends on this returning a DeviceBaseInfoModelImpl.
     */
    @Override
    protected final BaseModel createModel() {
        return new DeviceBaseInfoModelImpl();
    }
}
