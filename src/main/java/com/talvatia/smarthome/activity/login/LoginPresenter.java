/*
 * Connects the login views to LoginModelImpl. Each public method gives the model a CallbackRequest
 * whose three callbacks all hide the view's loading indicator before reporting. onSuccess passes
 * the data to the view, onError shows a fixed message instead of the server's message, and
 * onFailure forwards the failure message as a toast. The view is reached through proxyView and the
 * model through model, both inherited from BasePresenter.
 */
package com.talvatia.smarthome.activity.login;

import com.talvatia.smarthome.activity.login.contract.LoginContract;
import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.model.LoginData;
import com.talvatia.smarthome.model.TcpAdData;

public class LoginPresenter extends BasePresenter<LoginContract.LoginView, LoginContract.LoginModel> {
    @Override
    protected LoginContract.LoginModel createModel() {
        return new LoginModelImpl();
    }

    /**
     * LoginActivityOld calls this method and LoginActivity calls loginByPhone. Both deliver a
     * LoginData.DataBean to showLoginData, so the success handling is the same in either view.
     */
    public void loginByPassword(String phone, String password) {
        LoginContract.LoginModel loginModel = model;
        loginModel.login(getContext(), phone, password, new com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest<LoginData.DataBean>() {
            @Override
            public void onSuccess(int code, String message, LoginData.DataBean data) {
                LoginData.DataBean loginData = data;
                LoginContract.LoginView loginView = LoginPresenter.this.proxyView;
                loginView.hideLoading();
                loginView.showLoginData(loginData);
            }

            @Override
            public void onError(int code, String detailedMessage) {
                LoginContract.LoginView loginView = LoginPresenter.this.proxyView;
                loginView.hideLoading();
                // The code and detailed message from the server are dropped, so any error is shown
                // as an incorrect account or password.
                loginView.showError("账号或密码不正确");
            }

            @Override
            public void onFailure(String message) {
                LoginContract.LoginView loginView = LoginPresenter.this.proxyView;
                loginView.hideLoading();
                // In LoginActivity both showError and showToast close the screen, while
                // LoginActivityOld stays open for either.
                loginView.showToast(message);
            }
        });
    }

    public void loginByPhone(String phone) {
        LoginContract.LoginModel loginModel = model;
        loginModel.loadLoginData(getContext(), phone, new com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest<LoginData.DataBean>() {
            @Override
            public void onSuccess(int code, String message, LoginData.DataBean data) {
                LoginData.DataBean loginData = data;
                LoginContract.LoginView loginView = LoginPresenter.this.proxyView;
                loginView.hideLoading();
                loginView.showLoginData(loginData);
            }

            @Override
            public void onError(int code, String detailedMessage) {
                LoginContract.LoginView loginView = LoginPresenter.this.proxyView;
                loginView.hideLoading();
                // Shows the same fixed account-or-password message, even though this call sends no
                // password.
                loginView.showError("账号或密码不正确");
            }

            @Override
            public void onFailure(String message) {
                LoginContract.LoginView loginView = LoginPresenter.this.proxyView;
                loginView.hideLoading();
                loginView.showToast(message);
            }
        });
    }

    /**
     * Unlike the two login calls, a success reaches the view only when code is 200. onError
     * reports nothing beyond hiding the loading indicator.
     */
    public void loadTcpAd() {
        LoginContract.LoginModel loginModel = model;
        loginModel.loadTcpAd(getContext(), new com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest<TcpAdData>() {
            @Override
            public void onSuccess(int code, String message, TcpAdData data) {
                TcpAdData adData = data;
                LoginContract.LoginView loginView = LoginPresenter.this.proxyView;
                loginView.hideLoading();
                if (code == 200) {
                    loginView.showTcpAd(adData);
                }
            }

            @Override
            public void onError(int code, String detailedMessage) {
                LoginContract.LoginView loginView = LoginPresenter.this.proxyView;
                loginView.hideLoading();
            }

            @Override
            public void onFailure(String message) {
                LoginContract.LoginView loginView = LoginPresenter.this.proxyView;
                loginView.hideLoading();
                loginView.showToast(message);
            }
        });
    }

}
