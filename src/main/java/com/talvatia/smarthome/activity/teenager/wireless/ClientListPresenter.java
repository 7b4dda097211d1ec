/*
 * Asks the view to show loading, then has the model load connected clients through a
 * CallbackRequest typed to ConnectWirelessData. Every outcome first hides the loading state, then
 * hands the client list, the error message or the failure text to the view.
 */
package com.talvatia.smarthome.activity.teenager.wireless;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.model.ConnectWirelessData;

public final class ClientListPresenter extends BasePresenter {

    @Override
    protected final BaseModel createModel() {
        return new ClientListModelImpl();
    }

    public final void fetchClients() {
        ((ClientListContract.ClientListView) proxyView).showLoading();
        ((ClientListContract.ClientListModel) model).loadClients(getContext(), new CallbackRequest<ConnectWirelessData>() {
            @Override
            public void onSuccess(int code, String msg, ConnectWirelessData obj) {
                // Only the client list from the response reaches the view; the code and msg
                // arguments are not used.
                ConnectWirelessData data = obj;
                ((ClientListContract.ClientListView) ClientListPresenter.this.proxyView).hideLoading();
                ((ClientListContract.ClientListView) ClientListPresenter.this.proxyView).showClientList(data.getClientList());
            }

            // onError reports msg through showMessage, while onFailure below uses showError, so
            // the view can tell the two cases apart.
            @Override
            public void onError(int code, String msg) {
                ((ClientListContract.ClientListView) ClientListPresenter.this.proxyView).hideLoading();
                ((ClientListContract.ClientListView) ClientListPresenter.this.proxyView).showMessage(msg);
            }

            @Override
            public void onFailure(String msg) {
                ((ClientListContract.ClientListView) ClientListPresenter.this.proxyView).hideLoading();
                ((ClientListContract.ClientListView) ClientListPresenter.this.proxyView).showError(msg);
            }
        });
    }
}
