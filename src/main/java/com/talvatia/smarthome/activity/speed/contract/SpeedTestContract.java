/*
 * Declares the contract for a speed test screen: the view shows a text message or a list of result
 * strings, and the model side starts a test with a context and a callback.
 */
package com.talvatia.smarthome.activity.speed.contract;

import android.content.Context;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BaseView;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;

import java.util.List;

public interface SpeedTestContract {

    interface SpeedTestView extends BaseView {
        void showMessage(String message);

        void showResults(List<String> results);
    }

    interface SpeedTestPresenter extends BaseModel {
        void startTest(Context context, CallbackRequest callback);
    }
}
