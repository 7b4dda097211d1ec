/*
 * Shows loading, asks the CrashUploader model to send the crash log, and maps each callback
 * outcome onto the view, hiding loading first in every branch.
 */
package com.talvatia.smarthome.activity.devicelog.crashupload;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;

public final class CrashLogPresenter extends BasePresenter {

    @Override
    protected final BaseModel createModel() {
        return new CrashUploader();
    }

    public final void submitCrashLog(String strFile, String reason, int time) {
        ((CrashLogContract.CrashLogView) proxyView).showLoading();
        ((CrashLogContract.CrashUploadModel) model).uploadCrashLog(getContext(), strFile, reason, time, new CallbackRequest<Object>() {
            @Override
            public void onSuccess(int requestId, String serverTime, Object body) {
                ((CrashLogContract.CrashLogView) CrashLogPresenter.this.proxyView).hideLoading();
                // Success is shown only when the callback's requestId is 200; any other value
                // leaves the screen with loading hidden and no message.
                if (requestId == 200) {
                    ((CrashLogContract.CrashLogView) CrashLogPresenter.this.proxyView).showUploadSuccess();
                }
            }

            // onError carries a code and message from the callback, but the view gets neither and
            // only shows its generic error-code state; onFailure below likewise drops its message.
            @Override
            public void onError(int errorCode, String msg) {
                ((CrashLogContract.CrashLogView) CrashLogPresenter.this.proxyView).hideLoading();
                ((CrashLogContract.CrashLogView) CrashLogPresenter.this.proxyView).showErrorCode();
            }

            @Override
            public void onFailure(String msg) {
                ((CrashLogContract.CrashLogView) CrashLogPresenter.this.proxyView).hideLoading();
                ((CrashLogContract.CrashLogView) CrashLogPresenter.this.proxyView).showFailure();
            }
        });
    }
}
