/*
 * Builds a request map of user id, page size, page number and status, and sends it as request
 * 0x40000A to the host and port stored in preferences.
 */
package com.talvatia.smarthome.activity.repairlist.load;

import android.content.Context;

import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public final class RepairListModelImpl implements RepairListContract.RepairListModel {

    @Override
    public void load(Context context, int PageSize, int PageNum, int Status, CallbackRequest callback) {

        // A new map is built on each call; a missing user id is sent as an empty string, and port
        // 52000 is used when none is stored.
        Map<String, Object> map = new HashMap<>();
        map.put("Uid", UserPrefs.getString("user_id", ""));
        map.put("PageSize", PageSize);
        map.put("PageNum", PageNum);
        map.put("Status", Status);
        int order = 0x40000A;
        //send request
        String url = UserPrefs.getString("server_ip", "server.example");
        int port = UserPrefs.getInt("tcp_port_num", 52000);
        callback.send(context, map, order, url, port);
    }
}
