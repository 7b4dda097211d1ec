/*
 * Drives the wireless screen. Each public method shows loading, calls the WirelessApiImpl model
 * built by createModel, and passes an anonymous callback that hides loading and routes the outcome
 * to one view method. Detail and config use a CallbackRequest with success, error and failure
 * paths. The face methods use a NetRequest whose success also carries a reply command number,
 * which is checked before the view is told. Only the face methods return early when no view is
 * attached.
 */
package com.talvatia.smarthome.activity.network.wireless;

import android.app.Activity;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.base.wss.common.net.request.NetRequest;
import com.talvatia.smarthome.model.WirelessDetailFullData;
import com.talvatia.smarthome.model.face.FacetcpBaseInfo;

import java.util.Map;

public final class WirelessPresenter extends BasePresenter<WirelessContract.WirelessView, WirelessContract.WirelessApi> {

    @Override
    protected final WirelessContract.WirelessApi createModel() {
        return new WirelessApiImpl();
    }

    /**
     * The serial number is passed through unchanged; the model adds the stored company and user
     * ids.
     */
    public final void loadWirelessDetail(String sn) {
        this.proxyView.showLoading();
        this.model.fetchWirelessDetail(getContext(), sn, new CallbackRequest<WirelessDetailFullData.DataBean>() {
            @Override
            public final void onSuccess(int statusCode, String msg, WirelessDetailFullData.DataBean data) {
                // The data must be a WirelessDetailFullData.DataBean or the cast throws; a null is passed on to
                // showDetail as is.
                WirelessDetailFullData.DataBean detail = data;
                WirelessPresenter.this.proxyView.hideLoading();
                WirelessPresenter.this.proxyView.showDetail(detail);
            }

            @Override
            public final void onError(int statusCode, String msg) {
                WirelessPresenter.this.proxyView.hideLoading();
                WirelessPresenter.this.proxyView.showDetailError(msg);
            }

            @Override
            public final void onFailure(String msg) {
                WirelessPresenter.this.proxyView.hideLoading();
                WirelessPresenter.this.proxyView.showNetworkError(msg);
            }
        });
    }

    public final void submitWirelessConfig(Map<String, Object> params) {
        this.proxyView.showLoading();
        this.model.submitWirelessConfig(getContext(), params, new CallbackRequest<Object>() {
            @Override
            public final void onSuccess(int statusCode, String msg, Object data) {
                WirelessPresenter.this.proxyView.hideLoading();
                // A reply that reaches onSuccess still counts as a failure unless its status is
                // 200, so a 500 reply ends in showConfigError with the server message.
                if (statusCode == 200) {
                    WirelessPresenter.this.proxyView.showConfigSuccess();
                    return;
                }
                WirelessPresenter.this.proxyView.showConfigError(msg);
            }

            @Override
            public final void onError(int statusCode, String msg) {
                WirelessPresenter.this.proxyView.hideLoading();
                WirelessPresenter.this.proxyView.showConfigError(msg);
            }

            @Override
            public final void onFailure(String msg) {
                WirelessPresenter.this.proxyView.hideLoading();
                WirelessPresenter.this.proxyView.showNetworkError(msg);
            }
        });
    }

    public final void loadFaceInfo() {
        // Returning before showLoading means no loading indicator is left up with no callback to
        // hide it.
        if (!isViewAttached()) {
            return;
        }
        this.proxyView.showLoading();
        // getContext() is cast because the face calls take an Activity; a context that is not an
        // Activity makes this cast throw ClassCastException.
        this.model.fetchFaceInfo((Activity) getContext(), new NetRequest<FacetcpBaseInfo>() {
            @Override
            public final void onSuccess(int statusCode, String msg, FacetcpBaseInfo data, int cmdType) {
                FacetcpBaseInfo faceInfo = data;
                WirelessPresenter.this.proxyView.hideLoading();
                // The view hears of a success only when the reply command is 8200 and the data is
                // non-null; for example, a reply with command 8199 hides loading and shows
                // nothing.
                if (faceInfo != null && cmdType == 8200) {
                    WirelessPresenter.this.proxyView.showFaceInfo(faceInfo);
                }
            }

            @Override
            public final void onFailure(String msg) {
                WirelessPresenter.this.proxyView.hideLoading();
                WirelessPresenter.this.proxyView.showFaceInfoError(msg);
            }

            @Override
            public final void onConnectFailed() {
                // A connect failure gives the view no message, only the finished signal.
                WirelessPresenter.this.proxyView.hideLoading();
                WirelessPresenter.this.proxyView.onRequestFinished();
            }
        });
    }

    public final void saveFaceInfo(FacetcpBaseInfo faceInfo) {
        // The same attach check as loadFaceInfo, made before any loading is shown.
        if (!isViewAttached()) {
            return;
        }
        this.proxyView.showLoading();
        this.model.submitFaceInfo((Activity) getContext(), faceInfo, new NetRequest<Object>() {
            @Override
            public final void onSuccess(int statusCode, String msg, Object data, int cmdType) {
                WirelessPresenter.this.proxyView.hideLoading();
                // A save is confirmed only when the reply command is 8202 and the data is
                // non-null; otherwise loading is hidden and nothing else is shown.
                if (data != null && cmdType == 8202) {
                    WirelessPresenter.this.proxyView.showFaceSaved();
                }
            }

            @Override
            public final void onFailure(String msg) {
                WirelessPresenter.this.proxyView.hideLoading();
                WirelessPresenter.this.proxyView.showFaceSaveError(msg);
            }

            @Override
            public final void onConnectFailed() {
                WirelessPresenter.this.proxyView.hideLoading();
                WirelessPresenter.this.proxyView.onRequestFinished();
            }
        });
    }
}
