/*
 * Builds parameter maps for the Wi-Fi setup operations and sends them through the caller's
 * CallbackRequest. The server host and TCP port are read from UserPrefs on each call, falling back
 * to "server.example" and 52000 when unset. The three map-based calls all add the stored user id
 * under "Uid", or an empty string when none is stored.
 */
package com.talvatia.smarthome.activity.wifiset.mvp;

import android.app.Activity;
import android.content.Context;

import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.base.wss.common.net.request.NetRequest;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public final class WifiSetModel implements WifiSetContract.Model {

    @Override
    public final void submitWifiInfo(Context context, Map<String, Object> wifiInfo, CallbackRequest request) {
        // Writes into the caller's own map, so the caller sees Uid added after the call, and any
        // Uid already present is overwritten.
        wifiInfo.put("Uid", UserPrefs.getString("user_id", ""));
        request.send(context, wifiInfo, 3145731, UserPrefs.getString("server_ip", "server.example"), UserPrefs.getInt("tcp_port_num", 52000));
    }

    @Override
    public final void bindDevice(Context context, String sn, String cpId, CallbackRequest onInstallSubmitListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("CompanyID", cpId);
        params.put("Sn", sn);
        // Type is fixed at 2 and the command code matches setDeviceType, so bindDevice(sn, cp)
        // sends exactly what setDeviceType(sn, cp, 2) sends.
        params.put("Type", 2);
        params.put("Uid", UserPrefs.getString("user_id", ""));
        onInstallSubmitListener.send(context, params, 3145729, UserPrefs.getString("server_ip", "server.example"), UserPrefs.getInt("tcp_port_num", 52000));
    }

    @Override
    public final void setDeviceType(Context context, String sn, String cpId, int type, CallbackRequest onInstallSubmitListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("CompanyID", cpId);
        params.put("Sn", sn);
        params.put("Type", type);
        params.put("Uid", UserPrefs.getString("user_id", ""));
        onInstallSubmitListener.send(context, params, 3145729, UserPrefs.getString("server_ip", "server.example"), UserPrefs.getInt("tcp_port_num", 52000));
    }

    @Override
    public final void queryFaceWifiInfo(Activity activity, NetRequest netRequest) {
        // Sends no parameters and passes no host or port, unlike the other three calls.
        netRequest.send(activity, null, 8203);
    }
}
