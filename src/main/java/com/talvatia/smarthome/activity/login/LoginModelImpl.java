/*
 * Builds the request parameters for each login-related server call. It hands them to the supplied
 * CallbackRequest along with an operation code and the server address. Host and port come from the
 * UserPrefs keys "server_ip" and "tcp_port_num", with fixed defaults when they are unset, so
 * changing those preferences redirects every call made here. LoginPresenter supplies the callback
 * and handles its results.
 */
package com.talvatia.smarthome.activity.login;

import android.content.Context;

import com.talvatia.smarthome.activity.login.contract.LoginContract;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class LoginModelImpl implements LoginContract.LoginModel {
    @Override
    public void login(Context context, String phone, String password, com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest callback) {
        // Key names are case-sensitive and differ between calls: this call uses lowercase "tel"
        // and "pwd", while loadLoginData uses "Tel".
        Map<String, Object> params = new HashMap<>();
        params.put("tel", phone);
        params.put("pwd", password);
        int op = 4194321;
        callback.send(context, params, op, UserPrefs.getString(
                "server_ip", "server.example"),
                UserPrefs.getInt("tcp_port_num", 52000));

    }

    @Override
    public void loadLoginData(Context context, String phone, com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest callback) {
        // The phone-only lookup sends just the number under "Tel", with no password.
        Map<String, Object> params = new HashMap<>();
        params.put("Tel", phone);
        int op = 4194330;
        callback.send(context, params, op, UserPrefs.getString(
                "server_ip", "server.example"),
                UserPrefs.getInt("tcp_port_num", 52000));
    }

    @Override
    public void loadTcpAd(Context context, com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest callback) {
        Map<String, Object> params = new HashMap<>();
        // Sends fixed App and Type values and no user data.
        params.put("App", 2);
        params.put("Type", 1);
        int op = 4194319;
        callback.send(context, params, op, UserPrefs.getString(
                "server_ip", "server.example"),
                UserPrefs.getInt("tcp_port_num", 52000));
    }
}
