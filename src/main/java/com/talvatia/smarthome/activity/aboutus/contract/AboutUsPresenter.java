/*
 * Drives the about-us screen: fetchAboutUs shows loading and asks the model for the data. Each
 * callback outcome hides loading, then passes the result, error text or failure message to the
 * view.
 */
package com.talvatia.smarthome.activity.aboutus.contract;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.model.WebResultData;

public final class AboutUsPresenter extends BasePresenter {

    @Override
    protected final BaseModel createModel() {
        // fetchAboutUs casts the model to AboutUsContract.Model, so whatever this returns must
        // implement that interface.
        return new AboutUsModel();
    }

    public final void fetchAboutUs() {
        ((AboutUsContract.View2) proxyView).showLoading();
        ((AboutUsContract.Model) model).loadAboutUs(getContext(), new CallbackRequest<WebResultData>() {
            @Override
            public final void onSuccess(int code, String msg, WebResultData data) {
                WebResultData webResultData = data;
                ((AboutUsContract.View2) proxyView).hideLoading();
                // A null result still hides loading but leaves the view unchanged, with no error
                // or message shown.
                if (webResultData != null) {
                    ((AboutUsContract.View2) proxyView).showAboutUs(webResultData);
                }
            }

            @Override
            public final void onError(int codeError, String msg) {
                ((AboutUsContract.View2) proxyView).hideLoading();
                ((AboutUsContract.View2) proxyView).showError(msg);
            }

            @Override
            public final void onFailure(String msg) {
                ((AboutUsContract.View2) proxyView).hideLoading();
                ((AboutUsContract.View2) proxyView).showMessage(msg);
            }
        });
    }

}
