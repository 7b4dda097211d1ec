/*
 * Defines the view and model roles for saving a network-cut schedule. The view closes with a
 * result or shows a message, and the model sends a parameter map and reports back through a
 * callback.
 */
package com.talvatia.smarthome.activity.autocut.mvp;

import android.content.Context;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BaseView;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;

import java.util.Map;

public interface Contract {

    interface View2 extends BaseView {

        //每次新添加或修改
        void finishWithResult();

        void showError(String error);

        void showToast(String tip);
    }

    interface Model extends BaseModel {
        void requestData(Context context, Map<String, Object> params, CallbackRequest callbackRequest);
    }
}
