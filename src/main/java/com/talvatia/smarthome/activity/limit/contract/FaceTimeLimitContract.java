/*
 * Pairs a model that loads and saves time limits through a NetRequest with the view callbacks that
 * report each outcome: data to show, a load or save error, a successful save, or a failed
 * connection.
 */
package com.talvatia.smarthome.activity.limit.contract;

import android.app.Activity;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BaseView;
import com.talvatia.smarthome.base.wss.common.net.request.NetRequest;
import com.talvatia.smarthome.model.face.FaceTimeLimitData;

import java.util.Map;

public interface FaceTimeLimitContract {
    interface TimeLimitApi extends BaseModel {
        void loadTimeLimit(Activity activity, NetRequest netRequest);

        /**
         * value is the map sent as the save payload.
         */
        void saveTimeLimit(Activity activity, Map<String, Object> value, NetRequest netRequest);
    }

    interface TimeLimitView extends BaseView {
        void showTimeLimit(FaceTimeLimitData data);

        void showError(String message);

        void showSaveError(String message);

        void onSaveSuccess();

        void onRequestFailed();
    }
}
