/*
 * Builds the parameter maps for wireless-settings and face-data requests and passes them to the
 * caller-supplied request object's send method. The two wireless calls go through a
 * CallbackRequest with a command number and a server address and port read from UserPrefs, which
 * fall back to "iot-server.example" and 52000. The two face calls go through a NetRequest with
 * only a command number. Stored company and user ids are attached to the wireless requests only.
 */
package com.talvatia.smarthome.activity.network.wireless;

import android.app.Activity;
import android.content.Context;

import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.base.wss.common.net.request.NetRequest;
import com.talvatia.smarthome.model.face.FacetcpBaseInfo;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public final class WirelessApiImpl implements WirelessContract.WirelessApi {

    @Override
    public final void fetchWirelessDetail(Context context, String sn, CallbackRequest callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("CompanyId", UserPrefs.getString("key_company_id", ""));
        params.put("Uid", UserPrefs.getString("user_id", ""));
        // The serial number comes from the argument here, while submitWirelessConfig takes it from
        // the stored "sn" preference instead.
        params.put("Sn", sn);
        callback.send(context, params, 3145730, UserPrefs.getString("server_ip", "iot-server.example"), UserPrefs.getInt("tcp_port_num", 52000));
    }

    @Override
    public final void submitWirelessConfig(Context context, Map<String, Object> params, CallbackRequest callback) {
        // A null map is sent as null, without the stored ids; a non-null map is changed in place,
        // so the caller's map gains these keys and loses any earlier CompanyId, Sn or Uid values.
        if (params != null) {
            params.put("CompanyId", UserPrefs.getString("key_company_id", ""));
            params.put("Sn", UserPrefs.getString("sn", ""));
            params.put("Uid", UserPrefs.getString("user_id", ""));
        }
        callback.send(context, params, 3145757, UserPrefs.getString("server_ip", "iot-server.example"), UserPrefs.getInt("tcp_port_num", 52000));
    }

    @Override
    public final void fetchFaceInfo(Activity activity, NetRequest request) {
        request.send(activity, null, 8199);
    }

    @Override
    public final void submitFaceInfo(Activity activity, FacetcpBaseInfo facetcpBaseInfo, NetRequest request) {
        Map<String, Object> params = new HashMap<>();
        // The face object is stored in the map whole, under the single key "data", not split into
        // separate fields.
        params.put("data", facetcpBaseInfo);
        request.send(activity, params, 8201);
    }
}
