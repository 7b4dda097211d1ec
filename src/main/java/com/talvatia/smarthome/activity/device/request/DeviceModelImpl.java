/*
 * Builds the request for each device operation and hands it to the request object passed in. Each
 * method only assembles a body and picks a request code; replies flow back through that object's
 * callbacks to the presenter. The NetRequest methods send with an Activity, a code, and either no
 * body or a map holding a single data entry. The CallbackRequest methods build a flat map with
 * capitalised keys, often adding the stored user id under Uid. They send it with a code plus a
 * host and port read from UserPrefs on each call.
 */
package com.talvatia.smarthome.activity.device.request;

import android.app.Activity;
import android.content.Context;

import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.base.wss.common.net.request.NetRequest;
import com.talvatia.smarthome.model.face.FacetcpBaseInfo;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public final class DeviceModelImpl implements DeviceContract.DeviceModel {
    @Override
    public final void getDeviceBaseInfo(Activity activity, NetRequest request) {
        // No body: the request code alone selects what is fetched, and the presenter accepts the
        // reply only when its type is 8198.
        request.send(activity, null, 8197);
    }

    @Override
    public final void getFamily(Activity activity, NetRequest request) {
        request.send(activity, null, 8231);
    }

    @Override
    public final void getFaceRoaming(Activity activity, NetRequest request) {
        request.send(activity, null, 8227);
    }

    @Override
    public final void getFaceTcpInfo(Activity activity, NetRequest request) {
        request.send(activity, null, 8199);
    }

    @Override
    public final void getFaceDeviceStatus(Activity activity, NetRequest request) {
        // The whole body is OperationType 6 with an empty OperationValue, wrapped under a data
        // key. deleteFaceDevice sends the same code 8211 with OperationType 3, so the two requests
        // differ only in this value.
        Map<String, Object> operation = new HashMap<>();
        operation.put("OperationType", 6);
        operation.put("OperationValue", "");
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("data", operation);
        request.send(activity, bodyMap, 8211);
    }

    @Override
    public final void getFaceDeviceList(Activity activity, NetRequest request) {
        request.send(activity, null, 8213);
    }

    @Override
    public final void saveFaceTcpInfo(Activity activity, FacetcpBaseInfo data, NetRequest request) {
        Map<String, Object> bodyMap = new HashMap<>();
        // The FacetcpBaseInfo object goes into the body as is under data; turning it into wire
        // form is left to the request object.
        bodyMap.put("data", data);
        request.send(activity, bodyMap, 8201);
    }

    @Override
    public final void deleteFaceDevice(Activity activity, NetRequest request) {
        Map<String, Object> operation = new HashMap<>();
        operation.put("OperationType", 3);
        operation.put("OperationValue", "");
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("data", operation);
        request.send(activity, bodyMap, 8211);
    }

    @Override
    public final void updateDeviceOperation(Context context, String sn, String companyId, CallbackRequest request) {
        Map<String, Object> bodyMap = new HashMap<>();
        // Uses the same code 3145743 as getDeviceStatus; OperationType 3 here versus 6 there is
        // what tells the two apart.
        bodyMap.put("Uid", UserPrefs.getString("user_id", ""));
        bodyMap.put("Sn", sn);
        bodyMap.put("CompanyId", companyId);
        bodyMap.put("OperationType", 3);
        request.send(context, bodyMap, 3145743,
                UserPrefs.getString("server_ip", "server.example"),
                UserPrefs.getInt("tcp_port_num", 52000));
    }

    @Override
    public final void submitDeviceInfo(Context context, Map<String, Object> map, CallbackRequest request) {
        // A null map skips these additions and is sent as null. A non-null map is changed in
        // place, and any CompanyId or Sn the caller already put in is overwritten with the stored
        // key_company_id and sn values.
        if (map != null) {
            map.put("CompanyId", UserPrefs.getString("key_company_id", ""));
            map.put("Sn", UserPrefs.getString("sn", ""));
        }
        // Unlike the other methods, the serial and company id here come from preferences rather
        // than from parameters.
        request.send(context, map, 3145757,
                UserPrefs.getString("server_ip", "server.example"),
                UserPrefs.getInt("tcp_port_num", 52000));
    }

    @Override
    public final void connectWireless(Context context, String sn, String company, final CallbackRequest request) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("Uid", UserPrefs.getString("user_id", ""));
        bodyMap.put("Sn", sn);
        bodyMap.put("CompanyId", company);
        request.send(context, bodyMap, 3145740,
                UserPrefs.getString("server_ip", "server.example"),
                UserPrefs.getInt("tcp_port_num", 52000));
    }

    @Override
    public final void upgradeDevice(Context context, String companyId, String sn, int requestType, String url,
                                    String version, int retainConfig, int strategyType, int upgradeType,
                                    final CallbackRequest request) {
        // Each parameter maps one-to-one to a body key. The key names, including RequstType, must
        // stay exactly as written because they are the keys the body is sent with.
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("CompanyId", companyId);
        bodyMap.put("Sn", sn);
        bodyMap.put("RequstType", requestType);
        bodyMap.put("DownLoadUrl", url);
        bodyMap.put("VersionCode", version);
        bodyMap.put("RetainConfig", retainConfig);
        bodyMap.put("StrategyType", strategyType);
        bodyMap.put("UpgradeType", upgradeType);
        request.send(context, bodyMap, 6291457,
                UserPrefs.getString("server_ip", "server.example"),
                UserPrefs.getInt("tcp_port_num", 52000));
    }

    @Override
    public final void getDeviceStatus(Context context, String sn, String company, final CallbackRequest request) {
        // Same body as updateDeviceOperation apart from OperationType, which is 6 here.
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("Uid", UserPrefs.getString("user_id", ""));
        bodyMap.put("Sn", sn);
        bodyMap.put("CompanyId", company);
        bodyMap.put("OperationType", 6);
        request.send(context, bodyMap, 3145743,
                UserPrefs.getString("server_ip", "server.example"),
                UserPrefs.getInt("tcp_port_num", 52000));
    }

    @Override
    public final void getWirelessDetail(Context context, String sn, String company, final CallbackRequest request) {
        // Same Uid, Sn and CompanyId body as connectWireless; only the request code differs,
        // 3145730 here and 3145740 there.
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("Uid", UserPrefs.getString("user_id", ""));
        bodyMap.put("Sn", sn);
        bodyMap.put("CompanyId", company);
        request.send(context, bodyMap, 3145730,
                UserPrefs.getString("server_ip", "server.example"),
                UserPrefs.getInt("tcp_port_num", 52000));
    }

    @Override
    public final void getRoaming(Context context, String companyId, String sn, final CallbackRequest request) {
        // No Uid is added here, unlike the other serial-based requests.
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("CompanyId", companyId);
        bodyMap.put("Sn", sn);
        request.send(context, bodyMap, 3145750,
                UserPrefs.getString("server_ip", "server.example"),
                UserPrefs.getInt("tcp_port_num", 52000));
    }

    @Override
    public final void updateNickName(Context context, String sn, String nickName, final CallbackRequest request) {
        // NickName is sent as given. The presenter later reports success with the same nickName it
        // passed in, not with a value from the reply.
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("Uid", UserPrefs.getString("user_id", ""));
        bodyMap.put("NickName", nickName);
        bodyMap.put("Sn", sn);
        request.send(context, bodyMap, 4194308,
                UserPrefs.getString("server_ip", "server.example"),
                UserPrefs.getInt("tcp_port_num", 52000));
    }
}
