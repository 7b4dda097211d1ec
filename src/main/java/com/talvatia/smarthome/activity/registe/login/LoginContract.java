/*
 * Defines the login and registration contract: LoginModel sends an account and password, or a
 * registration map, with a CallbackRequest, and LoginView receives the outcome through loading,
 * success, failure and network-error callbacks.
 */
package com.talvatia.smarthome.activity.registe.login;

import android.content.Context;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BaseView;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.model.LoginData;

import java.util.Map;

/**
 * description 已注册登录MVP View interface, Model interface
 */
public interface LoginContract {
    interface LoginModel extends BaseModel {
        void login(Context context, String account, String password, CallbackRequest callback);

        void register(Context context, Map<String, Object> regMap, CallbackRequest callback);

    }

    interface LoginView extends BaseView {
        void onLoginSuccess(LoginData.DataBean data);

        void onLoginFailure(String msg);

        void onRegisterFailure(String msg);

        /**
         * LoginPresenter calls this for both login and registration when the request itself fails,
         * as opposed to the server answering with an error.
         */
        void onNetworkError(String msg);

        void onRegisterSuccess();

    }
}
