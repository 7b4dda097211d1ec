/*
 * Adds the stored user id to the caller's map and sends the map as request 0x400009 to the host
 * and port read from preferences.
 */
package com.talvatia.smarthome.activity.repair.submit;

import android.content.Context;

import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.Map;

public final class SubmitModelImpl implements SubmitContract.SubmitModel {

    @Override
    public void submit(Context context, Map<String, Object> map, CallbackRequest callback) {
        // This writes into the caller's own map, so the Uid key is still there after the call; a
        // missing user id is sent as an empty string.
        map.put("Uid", UserPrefs.getString("user_id", ""));
        //send request
        String url = UserPrefs.getString("server_ip", "server.example");
        int port = UserPrefs.getInt("tcp_port_num", 52000);
        int order = 0x400009;
        callback.send(context, map, order, url, port);
    }
}
