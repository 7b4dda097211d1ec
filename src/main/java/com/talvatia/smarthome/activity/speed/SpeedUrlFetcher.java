/*
 * Sends the URL request through the given callback with an empty parameter map and a fixed request
 * code, to the host and port read from UserPrefs, defaulting to server.example and 52000.
 */
package com.talvatia.smarthome.activity.speed;

import android.content.Context;

import com.talvatia.smarthome.activity.speed.contract.SpeedTestContract;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.HashMap;

public final class SpeedUrlFetcher implements SpeedTestContract.SpeedTestPresenter
{
    @Override
    public final void startTest( Context context, CallbackRequest callbackRequest )
    {
        callbackRequest.send( context, new HashMap<>(), 7340035, UserPrefs.getString( "server_ip", "server.example" ), UserPrefs.getInt("tcp_port_num", 52000) );
    }
}
