/*
 * Declares the face binding contract: the model sends bind and unbind requests through a
 * NetRequest, and the view receives the loading state, error messages and bind or unbind results
 * that the request callbacks report.
 */
package com.talvatia.smarthome.activity.faceinit.mvp;

import android.app.Activity;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BaseView;
import com.talvatia.smarthome.base.wss.common.net.request.NetRequest;

/**
 * 人脸初始化的MVP
 */
public interface FaceInitContract {

    interface FaceInitView extends BaseView {

        void showErrorMessage(String message);

        void showUnbindError(String message);

        void onBindSuccess();

        void onUnbindSuccess();
    }

    interface FaceInitModel extends BaseModel {

        void unbindFace(Activity activity, NetRequest netRequest);

        void bindFace(Activity activity, String deviceToken, String userToken, NetRequest netRequest);
    }
}
