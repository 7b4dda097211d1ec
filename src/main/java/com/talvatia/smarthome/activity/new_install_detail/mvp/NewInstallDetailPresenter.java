/*
 * Drives the install-detail screen. loadInstallDetail shows the loading state and asks the model
 * made by createModel for the detail. On each callback outcome it hides loading before passing the
 * data or message to the matching view method. The view and model are cast from the base
 * presenter's fields, so the attached view must implement NewInstallView.
 */
package com.talvatia.smarthome.activity.new_install_detail.mvp;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.model.NewInstallDetailData;

public final class NewInstallDetailPresenter extends BasePresenter {

    public final void loadInstallDetail(String id){
        ((NewInstallContract.NewInstallView) proxyView).showLoading();
        ((NewInstallContract.NewInstallModel) model).requestInstallDetail(getContext(), id, new CallbackRequest<NewInstallDetailData>() {
            @Override
            public void onSuccess(int reqCode, String reqUrl, NewInstallDetailData response) {
                NewInstallDetailData detail = response;
                ((NewInstallContract.NewInstallView) proxyView).hideLoading();
                ((NewInstallContract.NewInstallView) proxyView).showDetail(detail);
            }

            // onError and onFailure both end loading; they differ only in which view method
            // receives the message.
            @Override
            public void onError(int resultCode, String msg) {
                ((NewInstallContract.NewInstallView) proxyView).hideLoading();
                ((NewInstallContract.NewInstallView) proxyView).showError(msg);
            }

            @Override
            public void onFailure(String errMsg) {
                ((NewInstallContract.NewInstallView) proxyView).hideLoading();
                ((NewInstallContract.NewInstallView) proxyView).showFailure(errMsg);
            }
        });
    }
    @Override
    protected BaseModel createModel() {
        return new NewInstallDetailModel();
    }
}
