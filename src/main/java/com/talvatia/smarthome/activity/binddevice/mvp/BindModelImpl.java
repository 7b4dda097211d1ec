/*
 * Builds the request bodies for the bind screen and hands each one to the caller's
 * CallbackRequest, which sends it with a numeric command and the server address.
 */
package com.talvatia.smarthome.activity.binddevice.mvp;

import android.content.Context;

import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public final class BindModelImpl implements BindContract.BindModel {

    @Override
    public void requestDeviceInfo(Context context, String sn, CallbackRequest callbackRequest) {
        Map<String, Object> bodyMap = new HashMap<>();
        // Every body carries the stored user id, or an empty string if none is saved, along with
        // the serial.
        bodyMap.put("Uid", UserPrefs.getString("user_id", ""));
        bodyMap.put("Sn", sn);
        // Host and port are read from preferences on each call and fall back to built-in defaults,
        // so a changed server setting applies to the next request.
        callbackRequest.send(context, bodyMap, 4194304, UserPrefs.getString("server_ip", "cloud.smarthome.example"), UserPrefs.getInt("tcp_port_num", 52000));
    }

    @Override
    public void requestBind(Context context, String sn, Map<String, Object> addressMap, CallbackRequest callbackRequest) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("Uid", UserPrefs.getString("user_id", ""));
        bodyMap.put("Sn", sn);
        bodyMap.put("Address", addressMap);
        // Only the command number and the Address entry differ from the device query.
        callbackRequest.send(context, bodyMap, 4194305, UserPrefs.getString("server_ip", "cloud.smarthome.example"), UserPrefs.getInt("tcp_port_num", 52000));
    }

    @Override
    public void requestSetLanguage(Context context, String sn, int lan, CallbackRequest callback) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("Uid", UserPrefs.getString("user_id", ""));
        bodyMap.put("Sn", sn);
        // Language carries the code chosen in the activity, 1 or 2.
        bodyMap.put("Language", lan);
        callback.send(context, bodyMap, 4194309, UserPrefs.getString("server_ip", "cloud.smarthome.example"), UserPrefs.getInt("tcp_port_num", 52000));
    }

}
