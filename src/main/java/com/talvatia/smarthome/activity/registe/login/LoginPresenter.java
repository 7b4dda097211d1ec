/*
 * Drives login and registration: each public method shows the view's loading state, hands the
 * request to LoginModelImpl with an anonymous CallbackRequest, and every outcome first hides
 * loading and then calls one matching LoginView method. Server errors and transport failures are
 * kept apart: errors go to the login- or register-specific failure method, failures go to
 * onNetworkError.
 */
package com.talvatia.smarthome.activity.registe.login;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.model.LoginData;

import java.util.Map;

/**
 * description 已注册登录MVP Presenter控制器
 */
public final class LoginPresenter extends BasePresenter {


    @Override
    protected BaseModel createModel() {
        // The base class keeps this as model; the casts in login and register rely on it being a
        // LoginModel.
        return new LoginModelImpl();
    }

    /**
     * 1. 调用model获取数据
     * 2. 调用IView视图接口中的方法，刷新UI
     */
    public void login(String account, String password) {
        ((LoginContract.LoginView) proxyView).showLoading();
        ((LoginContract.LoginModel) model).login(getContext(), account, password, new CallbackRequest<LoginData.DataBean>() {
            // The parsed LoginData.DataBean is passed to the view unchanged, while code and msg
            // are ignored.
            @Override
            public void onSuccess(int code, String msg, LoginData.DataBean data) {
                ((LoginContract.LoginView) proxyView).hideLoading();
                ((LoginContract.LoginView) proxyView).onLoginSuccess(data);
            }

            // The code is joined straight onto the message with no separator, e.g. code 3 and msg
            // "fail" give "3fail".
            @Override
            public void onError(int code, String msg) {
                ((LoginContract.LoginView) proxyView).hideLoading();
                ((LoginContract.LoginView) proxyView).onLoginFailure(code + msg);
            }


            @Override
            public void onFailure(String msg) {
                ((LoginContract.LoginView) proxyView).hideLoading();
                ((LoginContract.LoginView) proxyView).onNetworkError(msg);
            }
        });
    }

    /**
     * 1. 调用model获取数据
     * 2. 调用IView视图接口中的方法，刷新UI
     */
    public void register(Map<String, Object> regMap) {
        ((LoginContract.LoginView) proxyView).showLoading();
        ((LoginContract.LoginModel) model).register(getContext(), regMap, new CallbackRequest<Object>() {
            // Registration success carries no payload to the view; data, code and msg are all
            // dropped.
            @Override
            public void onSuccess(int code, String msg, Object data) {
                ((LoginContract.LoginView) proxyView).hideLoading();
                ((LoginContract.LoginView) proxyView).onRegisterSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                ((LoginContract.LoginView) proxyView).hideLoading();
                ((LoginContract.LoginView) proxyView).onRegisterFailure(code + msg);
            }

            @Override
            public void onFailure(String msg) {
                ((LoginContract.LoginView) proxyView).hideLoading();
                ((LoginContract.LoginView) proxyView).onNetworkError(msg);
            }
        });
    }

}
