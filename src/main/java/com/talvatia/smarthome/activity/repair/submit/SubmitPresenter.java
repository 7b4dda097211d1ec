/*
 * Shows a loading state, hands the caller's map to the submit model, and turns each of the
 * callback's three outcomes into one view call, hiding the loading state first every time.
 */
package com.talvatia.smarthome.activity.repair.submit;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;

import java.util.Map;

public final class SubmitPresenter extends BasePresenter<SubmitContract.SubmitView, SubmitContract.SubmitModel> {

    @Override
    protected SubmitContract.SubmitModel createModel() {
        return new SubmitModelImpl();
    }

    /**
     * The map is passed on as it is, and the model adds the user id to it before sending.
     */
    public void register(Map<String, Object> map){
        proxyView.showLoading();
        model.submit(getContext(), map, new CallbackRequest<Object>() {
            @Override
            public void onSuccess(int code, String msg, Object response) {
                proxyView.hideLoading();
                proxyView.onSubmitSuccess();
            }

            @Override
            public void onError(int code, String errorMsg) {
                proxyView.hideLoading();
                // For error code 533 the server message is replaced with the localized
                // device_repaired string; every other code forwards the server's own text.
                if(code == 533){
                    proxyView.onSubmitError(code, getContext().getString(R.string.device_repaired));
                }else{
                    proxyView.onSubmitError(code, errorMsg);
                }
            }

            @Override
            public void onFailure(String msg) {
                proxyView.hideLoading();
                proxyView.onSubmitFailure();
            }
        });
    }

}
