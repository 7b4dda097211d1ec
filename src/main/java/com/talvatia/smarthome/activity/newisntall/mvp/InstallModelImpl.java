/*
 * Sends the three install requests through CallbackRequest.send. Each request carries the
 * signed-in user's Uid and goes to the server host and TCP port that UserPrefs holds at call time,
 * with stored defaults as fallback. The methods differ only in which map is sent and the numeric
 * code passed to send.
 */
package com.talvatia.smarthome.activity.newisntall.mvp;

import android.content.Context;

import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public final class InstallModelImpl implements InstallContract.InstallModel {
    
    
    /**
     * 获取安装厂商列表
     */
    @Override
    public void loadCompanies(Context context, Map<String, Object> params, CallbackRequest callback) {
        
        // uid
        String uid = UserPrefs.getString("user_id", "");
        // Uid is written into the caller's own map, so the map passed in comes back changed.
        params.put("Uid", uid);
        
        String ip = UserPrefs.getString("server_ip", "smarthome-server.example");
        int port = UserPrefs.getInt("tcp_port_num", 52000);
        
        callback.send(context, params, 6291497,
                ip, port);
    }
    
    /**
     * 获取安装多种设备类型
     */
    @Override
    public void loadDeviceTypes(Context context, String companyId, CallbackRequest callback) {
        
        // A new map is built here because only a company id is passed in.
        Map<String, Object> params = new HashMap<>();
        
        // uid
        String uid = UserPrefs.getString("user_id", "");
        params.put("Uid", uid);
        params.put("CompanyId", companyId);
        
        String ip = UserPrefs.getString("server_ip", "smarthome-server.example");
        int port = UserPrefs.getInt("tcp_port_num", 52000);
        
        callback.send(context, params, 4194315,
                ip, port);
        
    }
    
    /**
     * 提交新增安装
     */
    @Override
    public void submitInstall(Context context, Map<String, Object> params, CallbackRequest callback) {
        
        // uid
        String uid = UserPrefs.getString("user_id", "");
        params.put("Uid", uid);
        
        String ip = UserPrefs.getString("server_ip", "smarthome-server.example");
        int port = UserPrefs.getInt("tcp_port_num", 52000);
        
        callback.send(context, params, 5242889,
                ip, port);
        
    }
}
