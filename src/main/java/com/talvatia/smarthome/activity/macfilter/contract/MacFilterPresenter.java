/*
 * Drives the MAC filter screen: each public method shows the loading indicator and calls the model
 * with a CallbackRequest, and the callback hides the indicator before routing the outcome to the
 * view. A success with code 200 goes to showMacList; a success with any other code, or an onError,
 * goes to showError; and onFailure goes to showToast. Fetch and update share this routing, so an
 * update response redraws the list directly, without a second fetch.
 */
package com.talvatia.smarthome.activity.macfilter.contract;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.model.device.MacFilterData;

import java.util.List;

public final class MacFilterPresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return new MacFilterModelImpl();
    }

    public void fetchMacFilter(String sn, String companyId) {
        // Every callback branch below must call hideLoading; a new branch that skips it would
        // leave the indicator showing.
        proxyView.showLoading();
        ((MacFilterContract.MacFilterModel) model).fetchMacFilter(getContext(), sn, companyId, new CallbackRequest<MacFilterData>() {
            @Override
            public void onSuccess(int code, String responseMsg, MacFilterData data) {
                MacFilterData macFilterData = data;
                proxyView.hideLoading();
                // Only code 200 counts as success; for any other code the server's responseMsg is
                // shown as an error, so a non-200 reply that carries data still draws nothing.
                if (code == 200) {
                    ((MacFilterContract.MacFilterView) proxyView).showMacList(macFilterData);
                } else {
                    ((MacFilterContract.MacFilterView) proxyView).showError(responseMsg);
                }
            }

            @Override
            public void onError(int code, String msg) {
                proxyView.hideLoading();
                ((MacFilterContract.MacFilterView) proxyView).showError(msg);
            }

            @Override
            public void onFailure(String err_show) {
                proxyView.hideLoading();
                ((MacFilterContract.MacFilterView) proxyView).showToast(err_show);
            }
        });
    }

    /**
     * macs is the full list to keep blocked, as built by the activity's release click.
     */
    public void updateMacFilter(String sn, String companyId, List<String> macs) {
        proxyView.showLoading();
        ((MacFilterContract.MacFilterModel) model).updateMacFilter(getContext(), sn, companyId, macs, new CallbackRequest<MacFilterData>() {

            @Override
            public void onSuccess(int code, String responseMsg, MacFilterData data) {
                MacFilterData macFilterData = data;
                proxyView.hideLoading();
                if (code == 200) {
                    ((MacFilterContract.MacFilterView) proxyView).showMacList(macFilterData);
                } else {
                    ((MacFilterContract.MacFilterView) proxyView).showError(responseMsg);
                }
            }

            @Override
            public void onError(int code, String msg) {
                proxyView.hideLoading();
                ((MacFilterContract.MacFilterView) proxyView).showError(msg);
            }

            @Override
            public void onFailure(String msg) {
                proxyView.hideLoading();
                ((MacFilterContract.MacFilterView) proxyView).showToast(msg);
            }

        });
    }
}
