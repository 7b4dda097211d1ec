/*
 * Sends the two status requests for the presenter: the port status request carries the saved
 * serial number under "Sn" with command 0x600031 to the saved server host and TCP port, with 52000
 * as the default port, and the face status request sends command 0x2037 with no parameters.
 */
package com.talvatia.smarthome.activity.portstatus.mvp;

import android.app.Activity;
import android.content.Context;

import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.base.wss.common.net.request.NetRequest;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public final class PortStatusModelImpl implements PortStatusContract.PortStatusModel {
    @Override
    public final void requestPortStatus(Context context, CallbackRequest callbackRequest) {
        Map params = new HashMap<>();
        params.put("Sn", UserPrefs.getString("sn",""));
        String serverIp = UserPrefs.getString("server_ip","cloud-server.example");
        int tcpPort = UserPrefs.getInt("tcp_port_num",52000);
        callbackRequest.send(context, params, 0x600031, serverIp, tcpPort);
    }

    @Override
    public final void requestFaceStatus(Context context, NetRequest netRequest) {
        // The context must be an Activity or this cast throws.
        netRequest.send((Activity) context, null, 0x2037);
    }
}
