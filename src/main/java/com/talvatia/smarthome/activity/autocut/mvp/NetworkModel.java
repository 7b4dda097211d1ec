/*
 * Sends the save parameters through the callback request with the fixed code 3145756. The server
 * address and TCP port come from stored preferences, with defaults when unset.
 */
package com.talvatia.smarthome.activity.autocut.mvp;

import android.content.Context;

import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.Map;

public final class NetworkModel implements Contract.Model {

    @Override
    public void requestData(Context context, Map<String, Object> params, CallbackRequest callbackRequest) {
        callbackRequest.send(context, params, 3145756
                ,  UserPrefs.getString("server_ip", "server.example")
                ,  UserPrefs.getInt("tcp_port_num", 52000));
    }
}
