package com.talvatia.smarthome.activity.network.wireless;

import android.app.Activity;
import android.content.Context;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BaseView;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.base.wss.common.net.request.NetRequest;
import com.talvatia.smarthome.model.WirelessDetailFullData;
import com.talvatia.smarthome.model.face.FacetcpBaseInfo;

import java.util.Map;

/**
 * Pairs the wireless screen's view callbacks with its data calls: the presenter invokes a
 * WirelessApi method, and the reply comes back through the matching WirelessView method. Each of
 * the four requests has its own success and error callback on the view, while network errors and
 * finished requests go through shared callbacks.
 */
public interface WirelessContract {

    interface WirelessView extends BaseView {
        void showConfigSuccess();
        void showConfigError(String error);
        void showDetail(WirelessDetailFullData.DataBean detail);
        void showDetailError(String error);
        void showFaceInfo(FacetcpBaseInfo faceInfo);
        void showFaceInfoError(String error);
        void showFaceSaved();
        void showFaceSaveError(String error);
        /**
         * Shared by the detail and config requests when their CallbackRequest reports onFailure.
         */
        void showNetworkError(String error);
        /**
         * Reached when a face request cannot connect, after loading has been hidden and without
         * any error text.
         */
        void onRequestFinished();
    }

    interface WirelessApi extends BaseModel {
        /**
         * The implementation only builds the parameters; the callback object carries the reply
         * back to the presenter.
         */
        void fetchWirelessDetail(Context context, String sn, CallbackRequest callback);
        void submitWirelessConfig(Context context, Map<String, Object> params, CallbackRequest callback);
        void fetchFaceInfo(Activity activity, NetRequest request);
        void submitFaceInfo(Activity activity, FacetcpBaseInfo facetcpBaseInfo, NetRequest request);
    }
}
