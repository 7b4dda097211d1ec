/*
 * Loads the connected client list by sending one request, whose only parameter is the stored user
 * id, to the server address and TCP port kept in UserPrefs.
 */
package com.talvatia.smarthome.activity.teenager.wireless;

import android.content.Context;

import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public final class ClientListModelImpl implements ClientListContract.ClientListModel {

    @Override
    public final void loadClients(Context context, CallbackRequest request) {
        Map<String, String> params = new HashMap<>();
        // A missing user id is sent as an empty string.
        params.put("Uid", UserPrefs.getString("user_id", ""));
        // 3145743 is the request code for the connected client list
        request.send(context, params, 3145743, UserPrefs.getString("server_ip", "server.example"),
                UserPrefs.getInt("tcp_port_num", 52000));
    }
}
