/*
 * Connects NewInstallView to NewInstallModelImpl: each list request shows the loading indicator
 * and calls the model. Whichever of the three callback outcomes arrives hides the indicator and
 * passes the result or message to the view.
 */
package com.talvatia.smarthome.activity.newintall_list.mvp;

import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.model.NewInstallListData;

public final class NewInstallPresenter extends BasePresenter<NewInstallContract.NewInstallView, NewInstallContract.NewInstallModel> {

    @Override
    protected NewInstallContract.NewInstallModel createModel() {
        return new NewInstallModelImpl();
    }


    /**
     * pageSize, pageNum and status pass straight through to the model.
     */
    public final void loadNewInstallList(int pageSize, int pageNum, int status) {
        proxyView.showLoading();
        model.fetchNewInstallList(getContext(), pageSize,pageNum, status, new CallbackRequest<NewInstallListData>() {
            @Override
            public void onSuccess(int code, String msg, NewInstallListData o) {
                NewInstallListData repair = o;
                // The indicator is hidden before the view is told, so the view's handling,
                // including any refresh it restarts, runs after it is gone.
                proxyView.hideLoading();
                proxyView.showNewInstallList(repair);
            }

            @Override
            public void onError(int code, String msg) {
                // The server code is not forwarded; only the message reaches showLoadError.
                proxyView.hideLoading();
                proxyView.showLoadError(msg);
            }

            @Override
            public void onFailure(String msg) {
                proxyView.hideLoading();
                // Request failures go to showRequestError, which lets the view tell them apart
                // from server-reported errors.
                proxyView.showRequestError(msg);
            }
        });
    }

}
