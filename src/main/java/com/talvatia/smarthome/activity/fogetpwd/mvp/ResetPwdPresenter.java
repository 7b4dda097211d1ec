/*
 * Runs a password reset. It shows loading, hands the new password and phone number to the model,
 * and passes a CallbackRequest whose callbacks each hide loading and then call one view method.
 */
package com.talvatia.smarthome.activity.fogetpwd.mvp;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;

/**
 * 重置密码
 */
public final class ResetPwdPresenter extends BasePresenter {

    /**
     * Unlike the face presenter, this method does not call isViewAttached; it uses proxyView
     * directly.
     */
    @SuppressWarnings("rawtypes")
    public final void resetPassword(String newPwd, String telephone) {
        ((ResetPwdContract.ResetPwdView) proxyView).showLoading();
        ((ResetPwdContract.ResetPwdModel) model).resetPassword(getContext(), newPwd, telephone, new CallbackRequest<Object>() {

            @Override
            public final void onSuccess(int funcId, String message, Object object) {
                ((ResetPwdContract.ResetPwdView) ResetPwdPresenter.this.proxyView).hideLoading();
                ((ResetPwdContract.ResetPwdView) ResetPwdPresenter.this.proxyView).onResetSuccess();
            }

            // onError and onFailure go to different view methods, showErrorMessage and
            // showNetworkError, so the view can present the two cases differently.
            @Override
            public final void onError(int funcId, String errorMessage) {
                ((ResetPwdContract.ResetPwdView) ResetPwdPresenter.this.proxyView).hideLoading();
                ((ResetPwdContract.ResetPwdView) ResetPwdPresenter.this.proxyView).showErrorMessage(errorMessage);
            }

            @Override
            public final void onFailure(String message) {
                ((ResetPwdContract.ResetPwdView) ResetPwdPresenter.this.proxyView).hideLoading();
                ((ResetPwdContract.ResetPwdView) ResetPwdPresenter.this.proxyView).showNetworkError(message);
            }
        });
    }

    @Override
    protected final BaseModel createModel() {
        // Supplies the model that resetPassword casts to ResetPwdModel.
        return new ResetPwdModelImpl();
    }

}
