/*
 * Drives the time-limit screen: it creates a TimeLimitApiImpl as its model, calls it to load or
 * save, and routes each NetRequest outcome back to the attached TimeLimitView. Both requests are
 * skipped when no view is attached, and every callback path hides the loading indicator.
 */
package com.talvatia.smarthome.activity.limit.contract;

import android.app.Activity;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.net.request.NetRequest;
import com.talvatia.smarthome.model.face.FaceTimeLimitData;

import java.util.Map;

public final class FaceTimeLimitPresenter extends BasePresenter {

    /**
     * loadTimeLimit and saveTimeLimit cast this model to TimeLimitApi, so any other model type
     * would make those casts throw.
     */
    @Override
    protected final BaseModel createModel() {
        return new TimeLimitApiImpl();
    }

    public final void loadTimeLimit() {
        if (isViewAttached()) {
            ((FaceTimeLimitContract.TimeLimitView) proxyView).showLoading();
            ((FaceTimeLimitContract.TimeLimitApi) model).loadTimeLimit((Activity) getContext(), new NetRequest<FaceTimeLimitData>() {

                @Override
                public final void onSuccess(int code, String flags, FaceTimeLimitData data, int typeCode) {
                    ((FaceTimeLimitContract.TimeLimitView) proxyView).hideLoading();
                    // Only a non-null payload with typeCode 8216 reaches showTimeLimit; any other
                    // success just hides the loading indicator.
                    if (data != null && typeCode == 8216) {
                        ((FaceTimeLimitContract.TimeLimitView) proxyView).showTimeLimit(data);
                    }
                }

                @Override
                public final void onFailure(String message) {
                    ((FaceTimeLimitContract.TimeLimitView) proxyView).hideLoading();
                    ((FaceTimeLimitContract.TimeLimitView) proxyView).showError(message);
                }

                // A connection failure goes to onRequestFailed instead of showError, so the view
                // can tell it apart from a server message.
                @Override
                public final void onConnectFailed() {
                    ((FaceTimeLimitContract.TimeLimitView) proxyView).hideLoading();
                    ((FaceTimeLimitContract.TimeLimitView) proxyView).onRequestFailed();
                }
            });
        }
    }

    /**
     * Unlike loadTimeLimit, this never calls showLoading, though every outcome still calls
     * hideLoading.
     */
    public final void saveTimeLimit(Map<String, Object> value) {
        if (isViewAttached()) {
            ((FaceTimeLimitContract.TimeLimitApi) model).saveTimeLimit((Activity) getContext(), value, new NetRequest<Object>() {

                @Override
                public final void onSuccess(int code, String flags, Object data, int typeCode) {
                    ((FaceTimeLimitContract.TimeLimitView) proxyView).hideLoading();
                    // A null payload or any typeCode other than 8218 is not reported as saved, and
                    // no error callback fires either.
                    if (data != null && typeCode == 8218) {
                        ((FaceTimeLimitContract.TimeLimitView) proxyView).onSaveSuccess();
                    }
                }
                @Override
                public final void onFailure(String message) {
                    ((FaceTimeLimitContract.TimeLimitView) proxyView).hideLoading();
                    ((FaceTimeLimitContract.TimeLimitView) proxyView).showSaveError(message);
                }

                @Override
                public final void onConnectFailed() {
                    ((FaceTimeLimitContract.TimeLimitView) proxyView).hideLoading();
                    ((FaceTimeLimitContract.TimeLimitView) proxyView).onRequestFailed();
                }
            });
        }
    }
}
