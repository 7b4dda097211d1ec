/*
 * Runs the save request for the schedule screen. It shows loading, asks NetworkModel to send the
 * parameter map, and in every callback hides loading before passing the outcome to the view.
 */
package com.talvatia.smarthome.activity.autocut.mvp;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;

import java.util.Map;

public final class Presenter extends BasePresenter<Contract.View2, Contract.Model> {


    @Override
    protected Contract.Model createModel() {
        return new NetworkModel();
    }

    public void save(Map<String, Object> params) {

        // Shown before sending. Each of the three callbacks below hides it again.
        proxyView.showLoading();

        model.requestData(getContext(), params, new CallbackRequest<Object>() {

            @Override
            public void onSuccess(int serviceCode, String msg, Object content) {
                proxyView.hideLoading();
                // A success with null content only hides loading, so the screen stays open without
                // returning a result.
                if (content != null) {
                    proxyView.finishWithResult();
                }
            }


            @Override
            public void onError(int errorCode, String msg) {
                proxyView.hideLoading();
                // Server-side errors go to showError, while transport failures below go to
                // showToast.
                proxyView.showError(msg);
            }

            @Override
            public void onFailure(String failure) {
                proxyView.hideLoading();
                proxyView.showToast(failure);
            }
        });
    }
}
