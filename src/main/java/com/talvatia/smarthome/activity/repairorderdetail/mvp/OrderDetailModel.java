/*
 * Builds the order-detail request parameters and sends them through the given CallbackRequest,
 * using the server address stored in preferences.
 */
package com.talvatia.smarthome.activity.repairorderdetail.mvp;

import android.content.Context;

import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public final class OrderDetailModel implements OrderDetailContract.Model{
    @Override
    public final void requestOrderDetail(Context context, String orderId, String cmpId, CallbackRequest request) {
        Map params = new HashMap<>();
        // Falls back to an empty user id when none is stored.
        params.put("Uid", UserPrefs.getString("user_id", ""));
        params.put("OrderId", orderId);
        params.put("CompanyId", cmpId);
        // Host and port are read from preferences on every call, with fixed defaults when unset.
        request.send(context, params, 6291474, UserPrefs.getString("server_ip","iot-server.example"), UserPrefs.getInt("tcp_port_num", 52000));
    }
}
