/*
 * Defines the contract between the blacklist screen's presenter, model and view. The model loads
 * the blacklist, updates the MAC filter and loads the face black list. Each model call reports
 * back through a callback, and the presenter then calls the matching View2 method.
 */
package com.talvatia.smarthome.activity.balckmenu.mvp2;

import android.app.Activity;
import android.content.Context;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BaseView;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.base.wss.common.net.request.NetRequest;
import com.talvatia.smarthome.model.BlacMenuData;
import com.talvatia.smarthome.model.face.FaceBlackList;

import java.util.List;

public interface BlackMenuContract {

    interface Model extends BaseModel {
        /**
         * The callback both sends the request and receives its result.
         */
        void loadBlackMenu(Context context, String sn, String companyId, CallbackRequest callback);

        void updateMacFilter(Context context, String sn, String companyId, int macFilterSwitch, List<String> macList, CallbackRequest callback);

        void loadFaceBlackList(Activity activity, NetRequest callback);
    }

    interface View2 extends BaseView {
        void showBlackMenu(BlacMenuData res);

        /**
         * Receives the server's error text when the blacklist query fails.
         */
        void showMessage(String error);

        /**
         * Used for both a non-200 reply and an error callback from the MAC filter update.
         */
        void showAddError(String error);

        void showFaceError(String error);

        void showFaceBlackList(FaceBlackList faceBlackListCallBack);

        void showRequestError(String error);

        /**
         * Called only when the MAC filter update returns code 200.
         */
        void onMacUpdated();

        /**
         * Called when the face black list cannot connect, as distinct from a failure message.
         */
        void showFaceEmpty();
    }
}
