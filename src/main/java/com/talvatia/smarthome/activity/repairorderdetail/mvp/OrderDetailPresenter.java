/*
 * Drives the order-detail screen. loadOrderDetail shows a loading indicator and then hands the
 * request to OrderDetailModel. Every callback outcome first hides the loading indicator and then
 * forwards either the data or the message to the view.
 */
package com.talvatia.smarthome.activity.repairorderdetail.mvp;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.model.repair.RepairOrderDetailData;

public final class OrderDetailPresenter extends BasePresenter {
    @Override
    protected final BaseModel createModel() {
        return new OrderDetailModel();
    }


    /**
     * Assumes proxyView is an OrderDetailContract.View2 and model is an OrderDetailContract.Model;
     * the casts fail otherwise.
     */
    public final void loadOrderDetail(String orderId, String cmpId) {

        ((OrderDetailContract.View2) proxyView).showLoading();
        ((OrderDetailContract.Model) model).requestOrderDetail(this.getContext(), orderId, cmpId, new CallbackRequest<RepairOrderDetailData>() {


            @Override
            public void onSuccess(int code, String msg, RepairOrderDetailData data) {

                // The data is passed on even when null; showOrderDetail then returns without
                // changing any view.
                RepairOrderDetailData orderData = data;

                ((OrderDetailContract.View2) OrderDetailPresenter.this.proxyView).hideLoading();
                ((OrderDetailContract.View2) OrderDetailPresenter.this.proxyView).showOrderDetail( orderData);
            }

            // Forwards the message through showMessage.
            @Override
            public void onError(int code, String msg) {
                ((OrderDetailContract.View2) OrderDetailPresenter.this.proxyView).hideLoading();
                ((OrderDetailContract.View2) OrderDetailPresenter.this.proxyView).showMessage(msg);

            }

            // Forwards the message through showTip rather than showMessage.
            @Override
            public void onFailure(String msg) {
                ((OrderDetailContract.View2) OrderDetailPresenter.this.proxyView).hideLoading();
                ((OrderDetailContract.View2) OrderDetailPresenter.this.proxyView).showTip(msg);

            }
        });
    }
}
