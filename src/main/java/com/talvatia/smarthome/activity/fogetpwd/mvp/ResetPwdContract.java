/*
 * Declares the password reset contract. The model sends the reset through a CallbackRequest, and
 * the presenter maps its result onto one of three view methods: a server error message, a network
 * failure, or success.
 */
package com.talvatia.smarthome.activity.fogetpwd.mvp;

import android.content.Context;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BaseView;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;

/**
 * 重置密码的MVP
 */
public interface ResetPwdContract {

    interface ResetPwdView extends BaseView {

        /**
         * 显示错误信息
         *
         * @param errorMessage 错误信息
         */
        void showErrorMessage(String errorMessage);

        /**
         * 网络错误
         *
         * @param serverMessage 服务器
         */
        void showNetworkError(String serverMessage);

        /**
         * 重置密码成功
         */
        void onResetSuccess();
    }

    /**
     * The callback parameter is raw-typed, hence the suppressed rawtypes warning on resetPassword.
     */
    interface ResetPwdModel extends BaseModel {

        /**
         * 重置密码
         * newPwd 新的密码
         */
        @SuppressWarnings("rawtypes")
        void resetPassword(Context context, String newPwd, String telephone, CallbackRequest callbackRequest);
    }
}
