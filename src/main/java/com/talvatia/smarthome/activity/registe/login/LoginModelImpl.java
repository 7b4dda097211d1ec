/*
 * Sends login and registration requests through the supplied CallbackRequest to the host and TCP
 * port stored in preferences, tagging each request with its own fixed numeric code.
 */
package com.talvatia.smarthome.activity.registe.login;

import android.content.Context;

import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * description 已注册登录MVP Model
 */
public final class LoginModelImpl implements LoginContract.LoginModel {

    @Override
    public void register(Context context, Map<String, Object> regMap, CallbackRequest callback) {
        // The caller's map is sent as is; the host and port are reread from preferences on every
        // call.
        callback.send(context, regMap, 4194320, UserPrefs.getString("server_ip", "server.example"), UserPrefs.getInt("tcp_port_num", 52000));
    }

    @Override
    public void login(Context context, String account, String password, CallbackRequest callback) {
        // Only the keys tel and pwd are sent, in a map built fresh for each call.
        Map<String, Object> pairs = new HashMap<>();
        pairs.put("tel", account);
        pairs.put("pwd", password);
        callback.send(context, pairs, 4194321, UserPrefs.getString("server_ip", "server.example"), UserPrefs.getInt("tcp_port_num", 52000));
    }

}
