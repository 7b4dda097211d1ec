/*
 * Shows loading, asks the model for one page, and routes the outcome to the view: data goes to
 * showRepairOrders, a coded error to showLoadError and a failure to showRefreshError, with loading
 * hidden first each time.
 */
package com.talvatia.smarthome.activity.repairlist.load;

import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.model.repair.RepairListData;

public final class RepairListPresenter extends BasePresenter<RepairListContract.RepairListView, RepairListContract.RepairListModel> {

    @Override
    protected RepairListContract.RepairListModel createModel() {
        return new RepairListModelImpl();
    }

    /**
     * The three arguments reach the model unchanged, without any range check.
     */
    public void load(int PageSize, int PageNum, int Status) {
        proxyView.showLoading();
        model.load(getContext(), PageSize, PageNum, Status, new CallbackRequest<RepairListData>() {
            @Override
            public void onSuccess(int code, String msg, RepairListData response) {
                RepairListData addressData = response;
                proxyView.hideLoading();
                proxyView.showRepairOrders(addressData);
            }

            @Override
            public void onError(int code, String errorMsg) {
                proxyView.hideLoading();
                proxyView.showLoadError(errorMsg);
            }

            @Override
            public void onFailure(String msg) {
                proxyView.hideLoading();
                proxyView.showRefreshError(msg);
            }
        });
    }

}
