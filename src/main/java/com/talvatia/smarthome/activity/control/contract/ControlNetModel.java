/*
 * Implements the control model by turning each call into a key-value map and passing it, with a
 * numeric request code, to the supplied request object. The CallbackRequest calls also pass a host
 * and TCP port read from UserPrefs, falling back to fixed defaults (port 52000) when none is
 * stored. The two NetRequest calls pass only the activity, the map and the code. Every method is
 * void; results come back only through the callback.
 */
package com.talvatia.smarthome.activity.control.contract;

import android.app.Activity;
import android.content.Context;

import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.base.wss.common.net.request.NetRequest;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public final class ControlNetModel implements ControlContract.ControlModel {
    /**
     * The operationValue argument is sent under the CompanyId key, and OperationType is fixed at
     * 3.
     */
    @Override
    public void requestBindDevice(Context context, String sn, String operationValue, CallbackRequest callbackRequest) {
        Map params = new HashMap();
        // The user id comes from preferences with an empty-string default, so if no id is stored
        // the request still goes out with an empty Uid.
        params.put("Uid", UserPrefs.getString("user_id", ""));
        params.put("Sn", sn);
        params.put("CompanyId", operationValue);
        params.put("OperationType", 3);
        callbackRequest.send(context, params, 3145743,
                UserPrefs.getString("server_ip", "server.example"),
                UserPrefs.getInt("tcp_port_num", 52000));
    }
    @Override
    public void submitDeviceSettings(Context context, Map<String, Object> params, CallbackRequest callbackRequest) {
        // The Uid is written into the caller's own map, so the caller sees the added key
        // afterwards and any existing Uid entry is replaced.
        params.put("Uid", UserPrefs.getString("user_id", ""));
        callbackRequest.send(context, params, 4194313,
                UserPrefs.getString("server_ip", "server.example"),
                UserPrefs.getInt("tcp_port_num", 52000));
    }

    @Override
    public void requestAddress(Context context, int type, String pid, CallbackRequest callbackRequest) {
        Map params = new HashMap();
        params.put("Uid", UserPrefs.getString("user_id", ""));
        params.put("Level", type);
        params.put("Pid", pid);
        callbackRequest.send(context, params, 4194312,
                UserPrefs.getString("server_ip", "server.example"),
                UserPrefs.getInt("tcp_port_num", 52000));
    }


    //设备相关
    @Override
    public void requestLedData(Context context, String sn, CallbackRequest callbackRequest) {
        Map params = new HashMap();
        params.put("Uid", UserPrefs.getString("user_id", ""));
        params.put("Sn", sn);
        params.put("Type", 5);
        callbackRequest.send(context, params, 3145729,
                UserPrefs.getString("server_ip", "server.example"),
                UserPrefs.getInt("tcp_port_num", 52000));
    }

    @Override
    public void requestUpgrade(Context context, String companyId, String sn, int requestType, String downLoadUrl, String versionCode, int retainConfig, int strategyType, int upgradeType, CallbackRequest callbackRequest) {
        Map params = new HashMap();
        // Upgrade and roaming requests carry no Uid, only the company id and serial plus their
        // options.
        params.put("CompanyId", companyId);
        params.put("Sn", sn);
        params.put("RequstType", requestType);
        params.put("DownLoadUrl", downLoadUrl);
        params.put("VersionCode", versionCode);
        params.put("RetainConfig", retainConfig);
        params.put("StrategyType", strategyType);
        params.put("UpgradeType", upgradeType);
        callbackRequest.send(context, params, 6291457,
                UserPrefs.getString("server_ip", "server.example"),
                UserPrefs.getInt("tcp_port_num", 52000));
    }

    @Override
    public void requestRoamingData(Context context, String companyId, String sn, CallbackRequest callbackRequest) {
        Map params = new HashMap();
        params.put("CompanyId", companyId);
        params.put("Sn", sn);
        callbackRequest.send(context, params, 3145750,
                UserPrefs.getString("server_ip", "server.example"),
                UserPrefs.getInt("tcp_port_num", 52000));
    }

    @Override
    public void queryOperationStatus(Activity activity, NetRequest netRequest) {
        Map data = new HashMap();
        // The operation query nests its fields under a "data" key, unlike the flat maps of the
        // CallbackRequest methods.
        data.put("OperationType", 3);
        data.put("OperationValue", "");
        Map<String, Object> params = new HashMap<>();
        params.put("data", data);
        netRequest.send(activity, params, 8211);
    }
    @Override
    public void queryDeviceInfo(Activity activity, NetRequest netRequest) {
        // The device-info query sends a null parameter map; only the request code identifies it.
        netRequest.send(activity,null, 8197);
    }

}
