/*
 * Builds the about-us request: a map holding the stored user id, sent through the caller's
 * callback with a fixed request type to the stored server host and port.
 */
package com.talvatia.smarthome.activity.aboutus.contract;

import android.content.Context;

import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public final class AboutUsModel implements AboutUsContract.Model {

    @Override
    public final void loadAboutUs(Context context, CallbackRequest listener) {
        Map map = new HashMap();

        map.put("Uid", UserPrefs.getString("user_id", ""));

        // With no saved server_ip or tcp_port_num, the listed host and port 52000 are used.
        listener.send(context, map, 4194317, UserPrefs.getString("server_ip", "server.example"), UserPrefs.getInt("tcp_port_num", 52000));

    }
}
