/*
 * Turns the two upgrade calls into key-value maps and hands them to the request objects that the
 * presenter supplies, which then carry the replies back.
 */
package com.talvatia.smarthome.activity.upgrade.mvp;

import android.app.Activity;
import android.content.Context;

import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.base.wss.common.net.request.NetRequest;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public final class UpgradeModelImpl implements UpgradeContract.UpgradeModel {


    public UpgradeModelImpl() {
    }

    @Override
    public void requestDeviceUpgrade(Context context, String gatewayId,String deviceId,String packageId,CallbackRequest callbackRequest) {
        Map<String,Object> map = new HashMap<>();
        // Uid comes from the saved user_id rather than from a parameter.
        map.put("Uid", UserPrefs.getString("user_id",""));
        map.put("Sn", deviceId);
        // gatewayId is sent as CompanyId, so callers pass the company id here.
        map.put("CompanyId", gatewayId);
        map.put("RequstType",2);
        map.put("DownLoadUrl",packageId);
        // Sent with request code 6291457 to the saved server address and TCP port, falling back to
        // the defaults shown when none are stored.
        callbackRequest.send(context, map,6291457,
                UserPrefs.getString("server_ip", "server.example"),
                UserPrefs.getInt("tcp_port_num", 52000));
    }

    @Override
    public void requestFtpUpgrade(Activity activity,String password,String username,String ftpUrl,String ipAddress , NetRequest netRequest) {
        Map<String,Object> map = new HashMap<>();
        Map<String,Object> map1 = new HashMap<>();
        map1.put("password",password);
        map1.put("username",username);
        map1.put("url",ftpUrl);
        map1.put("flag",1);
        map1.put("ipaddr",ipAddress);
        // The credentials are nested under a single data key, with flag fixed at 1, and sent with
        // request code 8241.
        map.put("data",map1);
        netRequest.send(activity, map,8241);
    }


}
