/*
 * Declares the MVP contract for the connected client list: the model only starts a load that
 * reports back through a CallbackRequest, and the view receives the client list, a message or an
 * error.
 */
package com.talvatia.smarthome.activity.teenager.wireless;

import android.content.Context;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BaseView;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.model.ConnectWirelessData;

import java.util.List;

public interface ClientListContract {
    interface ClientListModel extends BaseModel {
        void loadClients(Context context, CallbackRequest callbackRequest);
    }

    interface ClientListView extends BaseView {
        void showClientList(List<ConnectWirelessData.ClientListBean> clients);
        void showMessage(String msg);
        void showError(String error);
    }
}
