/*
 * Declares the contract for submitting a repair request. The model sends a parameter map through a
 * callback, and the view gets one of three outcomes: success, an error with a code and message, or
 * a plain failure.
 */
package com.talvatia.smarthome.activity.repair.submit;

import android.content.Context;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BaseView;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;

import java.util.Map;

public interface SubmitContract {

    interface SubmitModel extends BaseModel {
        void submit(Context context, Map<String, Object> map, CallbackRequest callback);
    }

    interface SubmitView extends BaseView {

        void onSubmitSuccess();

        /**
         * Carries the server's code along with a message, while onSubmitFailure carries nothing.
         */
        void onSubmitError(int code, String msg);

        void onSubmitFailure();
    }

}
