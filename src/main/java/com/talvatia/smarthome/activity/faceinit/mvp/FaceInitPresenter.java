/*
 * Drives face binding and unbinding. Each public method first checks that a view is attached, then
 * asks the model from createModel to send the request, and passes an anonymous NetRequest whose
 * callbacks hide loading and forward the outcome to the view. The view and model come from the
 * inherited proxyView and model fields and are cast to the face contract types, so the attached
 * view must implement FaceInitView. getContext() is cast to Activity, so the presenter must be
 * bound to an Activity.
 */
package com.talvatia.smarthome.activity.faceinit.mvp;

import android.app.Activity;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.net.request.NetRequest;

/**
 * 人脸初始化的Presenter
 */
public final class FaceInitPresenter extends BasePresenter {

    //绑定人脸
    public final void bindFace(String deviceToken, String userToken) {
        // When no view is attached nothing is sent, so no callback and no view call follow.
        if (isViewAttached()) {
            ((FaceInitContract.FaceInitView) proxyView).showLoading();
            ((FaceInitContract.FaceInitModel) model).bindFace((Activity) getContext(), deviceToken, userToken, new NetRequest<Object>() {
                @Override
                public final void onSuccess(int statusCode, String message, Object data, int requestCodeId) {
                    ((FaceInitContract.FaceInitView) FaceInitPresenter.this.proxyView).hideLoading();
                    // Bind success reaches the view only when data is non-null and the reported
                    // request code is 8194. Any other success response just hides the loading
                    // indicator.
                    if (null != data && 8194 == requestCodeId) {
                        ((FaceInitContract.FaceInitView) FaceInitPresenter.this.proxyView).onBindSuccess();
                    }
                }

                @Override
                public final void onFailure(String errorMessage) {
                    ((FaceInitContract.FaceInitView) FaceInitPresenter.this.proxyView).hideLoading();
                    ((FaceInitContract.FaceInitView) FaceInitPresenter.this.proxyView).showErrorMessage(errorMessage);
                }

                @Override
                public final void onConnectFailed() {
                    ((FaceInitContract.FaceInitView) FaceInitPresenter.this.proxyView).hideLoading();
                    ((FaceInitContract.FaceInitView) FaceInitPresenter.this.proxyView).onUnbindSuccess();
                }
            });
        }
    }

    //注销绑定人脸
    public final void unbindFace() {
        // No showLoading call is made before unbinding, yet every callback below still calls
        // hideLoading.
        if (isViewAttached()) {
            ((FaceInitContract.FaceInitModel) model).unbindFace((Activity) getContext(), new NetRequest<Object>() {
                @Override
                public final void onSuccess(int statusCode, String message, Object object, int requestCodeId) {
                    ((FaceInitContract.FaceInitView) FaceInitPresenter.this.proxyView).hideLoading();
                }

                @Override
                public final void onFailure(String errorMessage) {
                    ((FaceInitContract.FaceInitView) FaceInitPresenter.this.proxyView).hideLoading();
                    ((FaceInitContract.FaceInitView) FaceInitPresenter.this.proxyView).showUnbindError(errorMessage);
                }

                @Override
                public final void onConnectFailed() {
                    ((FaceInitContract.FaceInitView) FaceInitPresenter.this.proxyView).hideLoading();
                    ((FaceInitContract.FaceInitView) FaceInitPresenter.this.proxyView).onUnbindSuccess();
                }
            });
        }

    }

    /**
     * Supplies the model that bindFace and unbindFace cast to FaceInitModel.
     */
    @Override
    protected final BaseModel createModel() {
        return new FaceInitModelImpl();
    }

}
