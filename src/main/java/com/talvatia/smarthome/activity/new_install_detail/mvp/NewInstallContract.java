/*
 * Defines the install-detail screen's two roles. The model sends the detail request through a
 * callback. The view gets loading state plus a detail, an error or a failure message.
 */
package com.talvatia.smarthome.activity.new_install_detail.mvp;

import android.content.Context;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BaseView;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.model.NewInstallDetailData;

public interface NewInstallContract {
    interface NewInstallView extends BaseView {

        void showDetail(NewInstallDetailData newInstallDetail);

        /**
         * The presenter routes the callback's onError message here and its onFailure message to
         * showFailure.
         */
        void showError(String msg);

        void showFailure(String msg);
    }

    interface NewInstallModel extends BaseModel {
        void requestInstallDetail(Context context,String id,CallbackRequest callback);
    }
}
