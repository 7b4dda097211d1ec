/*
 * Defines the crash-log upload contract: a model that sends a crash file with its reason and time
 * through a callback, and a view that shows upload success, a server error code or a network
 * failure.
 */
package com.talvatia.smarthome.activity.devicelog.crashupload;

import android.content.Context;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BaseView;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;

/**
 * CrashLog 契约类
 */
public interface CrashLogContract {

    interface CrashUploadModel extends BaseModel {

        void uploadCrashLog(Context ctx, String strFile, String reason, int time, CallbackRequest callbackRequest);
    }

    // 异常日志界面
    interface CrashLogView extends BaseView {

        void showUploadSuccess();
        void showErrorCode();
        void showFailure();
    }
}
