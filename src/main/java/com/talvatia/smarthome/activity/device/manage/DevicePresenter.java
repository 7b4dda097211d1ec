/*
 * Drives the device-management screen: each method starts a request through the model and, in an
 * anonymous CallbackRequest, hides the loading indicator and passes the outcome to the view.
 * Replies come back by one of three paths: onSuccess with a result, onError with a code and
 * message, or onFailure with a message only, which in every method ends in a toast. The model and
 * proxyView fields come from BasePresenter and are cast to this screen's contract types at each
 * use.
 */
package com.talvatia.smarthome.activity.device.manage;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.model.DeviceData;
import com.talvatia.smarthome.model.NoticeCountData;

public final class DevicePresenter extends BasePresenter {
    /**
     * 加载设备列表
     */
    public final void loadDeviceList(int pageNum, int pageSize) {
        ((DeviceContract.DeviceView) proxyView).showLoading();
        ((DeviceContract.DeviceModel) model).loadDeviceList(getContext(), pageNum, pageSize, new CallbackRequest<DeviceData>() {
            @Override
            public final void onSuccess(int code, String msg, DeviceData result) {
                DeviceData data = result;
                ((DeviceContract.DeviceView) DevicePresenter.this.proxyView).hideLoading();
                // A null reply and a reply with zero devices are handled the same way and both end
                // in showEmptyList, so showDeviceList always receives at least one device.
                if (data == null || data.getDeviceList().size() == 0) {
                    ((DeviceContract.DeviceView) DevicePresenter.this.proxyView).showEmptyList();
                    return;
                }
                ((DeviceContract.DeviceView) DevicePresenter.this.proxyView).showDeviceList(data);
            }

            // The message goes to showListError, so the view can show list errors differently from
            // the toasts used in onFailure.
            @Override
            public final void onError(int code, String msg) {
                ((DeviceContract.DeviceView) DevicePresenter.this.proxyView).hideLoading();
                ((DeviceContract.DeviceView) DevicePresenter.this.proxyView).showListError(msg);
            }

            @Override
            public final void onFailure(String msg) {
                ((DeviceContract.DeviceView) DevicePresenter.this.proxyView).hideLoading();
                ((DeviceContract.DeviceView) DevicePresenter.this.proxyView).showToast(msg);
            }
        });
    }

    /**
     * 重命名设备
     */
    public final void renameDevice(String sn, String nickName) {
        ((DeviceContract.DeviceView) proxyView).showLoading();
        ((DeviceContract.DeviceModel) model).renameDevice(getContext(), sn, nickName, new CallbackRequest<Object>() {
            // This only reports success; the presenter does not reload the list, so any refresh
            // after a rename is left to the view.
            @Override
            public final void onSuccess(int code, String msg, Object data) {
                ((DeviceContract.DeviceView) DevicePresenter.this.proxyView).hideLoading();
                ((DeviceContract.DeviceView) DevicePresenter.this.proxyView).onRenameSuccess();
            }

            @Override
            public final void onError(int code, String msg) {
                ((DeviceContract.DeviceView) DevicePresenter.this.proxyView).hideLoading();
                ((DeviceContract.DeviceView) DevicePresenter.this.proxyView).showRenameError(msg);
            }

            @Override
            public final void onFailure(String msg) {
                ((DeviceContract.DeviceView) DevicePresenter.this.proxyView).hideLoading();
                ((DeviceContract.DeviceView) DevicePresenter.this.proxyView).showToast(msg);
            }
        });
    }

    /**
     * 删除设备
     */
    public final void deleteDevice(String sn) {
        ((DeviceContract.DeviceView) proxyView).showLoading();
        ((DeviceContract.DeviceModel) model).deleteDevice(getContext(), sn, new CallbackRequest<Object>() {
            // As with rename, success only notifies the view; removing the device from the shown
            // list is left to onDeleteSuccess.
            @Override
            public final void onSuccess(int code, String msg, Object data) {
                ((DeviceContract.DeviceView) DevicePresenter.this.proxyView).hideLoading();
                ((DeviceContract.DeviceView) DevicePresenter.this.proxyView).onDeleteSuccess();
            }

            @Override
            public final void onError(int code, String msg) {
                ((DeviceContract.DeviceView) DevicePresenter.this.proxyView).hideLoading();
                ((DeviceContract.DeviceView) DevicePresenter.this.proxyView).showDeleteError(msg);
            }

            @Override
            public final void onFailure(String msg) {
                ((DeviceContract.DeviceView) DevicePresenter.this.proxyView).hideLoading();
                ((DeviceContract.DeviceView) DevicePresenter.this.proxyView).showToast(msg);
            }
        });
    }
    /**
     * Unlike the other requests, this one starts without showLoading, although each callback still
     * calls hideLoading.
     */
    public final void loadNoticeCount() {
        ((DeviceContract.DeviceModel) model).loadNoticeCount(getContext(), new CallbackRequest<NoticeCountData>() {
            @Override
            public final void onSuccess(int code, String msg, NoticeCountData result) {
                NoticeCountData data = result;
                ((DeviceContract.DeviceView) DevicePresenter.this.proxyView).hideLoading();
                // A null reply is shown as a count of zero, so the view always receives a number
                // on success.
                if (data != null) {
                    ((DeviceContract.DeviceView) DevicePresenter.this.proxyView).showNoticeCount(data.getCount());
                } else {
                    ((DeviceContract.DeviceView) DevicePresenter.this.proxyView).showNoticeCount(0);
                }
            }
            // Errors here only hide the indicator; no message is shown and no new count is sent to
            // the view.
            @Override
            public final void onError(int code, String msg) {
                ((DeviceContract.DeviceView) DevicePresenter.this.proxyView).hideLoading();
            }
            @Override
            public final void onFailure(String msg) {
                ((DeviceContract.DeviceView) DevicePresenter.this.proxyView).hideLoading();
                ((DeviceContract.DeviceView) DevicePresenter.this.proxyView).showToast(msg);
            }
        });
    }

    /**
     * Every method casts model to DeviceContract.DeviceModel, which holds only because this
     * returns a DeviceModelImpl.
     */
    @Override
    protected final BaseModel createModel() {
        return new DeviceModelImpl();
    }
}
