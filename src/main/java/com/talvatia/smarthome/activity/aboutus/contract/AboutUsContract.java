/*
 * Declares the roles for the about-us screen: the model starts a request and reports through a
 * callback, and the view takes loading, error, message and result updates from a presenter.
 */
package com.talvatia.smarthome.activity.aboutus.contract;

import android.content.Context;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BaseView;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.model.WebResultData;

public interface AboutUsContract {
    public interface View2 extends BaseView {

        void showError(String msg);

        void showMessage(String msg);

        void showAboutUs(WebResultData webResultData);
    }

    interface Model extends BaseModel {
        void loadAboutUs(Context context, CallbackRequest callbackRequest);
    }
}
