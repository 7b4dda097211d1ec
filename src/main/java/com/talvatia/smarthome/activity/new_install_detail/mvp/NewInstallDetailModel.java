/*
 * Builds the header map for the install-detail query from the stored user id and the given id. It
 * then hands the map, a fixed request code and the stored server host and port to the callback,
 * which performs the send.
 */
package com.talvatia.smarthome.activity.new_install_detail.mvp;

import android.content.Context;

import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public final class NewInstallDetailModel implements NewInstallContract.NewInstallModel{
    @Override
    public final void requestInstallDetail(Context context, String id, CallbackRequest callback) {
        Map<String, String> header = new HashMap<>();
        header.put("Uid", UserPrefs.getString("user_id",""));
        header.put("Id",id);

        // request code of the install detail query
        int reqCode = 6291492;

        // Falls back to built-in host and port values when the preferences hold none.
        String host = UserPrefs.getString("server_ip", "server.example");
        int port = UserPrefs.getInt("tcp_port_num", 52000);

        callback.send(context, header,reqCode, host, port);
    }
}
