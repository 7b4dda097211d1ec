/*
 * Sends a device-info request with the stored user id and the given serial to the server host and
 * port held in UserPrefs, falling back to server.example and 52000. The reply reaches the caller
 * only through the CallbackRequest.
 */
package com.talvatia.smarthome.activity.devicebaseinfo.mvp;

import android.content.Context;

import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public final class DeviceBaseInfoModelImpl implements DeviceBaseInfoContract.DeviceBaseInfoModel {
    @Override
    public final void loadDeviceInfo(Context context, String sn, CallbackRequest callback) {
        Map<String, Object> args = new HashMap<>();
        args.put("Uid", UserPrefs.getString("user_id",""));
        args.put("Sn", sn);
        callback.send(context, args, 4194304, UserPrefs.getString("server_ip", "server.example"), UserPrefs.getInt("tcp_port_num", 52000));
    }
}
