/*
 * Defines the login screen's MVP contract: the model sends account lookup, login and advertisement
 * requests that report back through a CallbackRequest, and the view shows login data,
 * advertisement data, error text or a toast.
 */
package com.talvatia.smarthome.activity.login.contract;

import android.content.Context;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BaseView;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.model.LoginData;
import com.talvatia.smarthome.model.TcpAdData;

public interface LoginContract {


    interface LoginView extends BaseView {
        void showError(String jsonResultData);

        void showToast(String err_show);

        void showLoginData(LoginData.DataBean dataBean);

        void showTcpAd(TcpAdData tcpAdData);
    }


    interface LoginModel extends BaseModel {
        /**
         * Every model method returns void, so results arrive only through the request passed in.
         */
        void loadLoginData(Context context,String accountStr,CallbackRequest request);
        void loadTcpAd(Context context, CallbackRequest request);
        void login(Context context ,String accountNum, String pwd,CallbackRequest request);
    }

}
