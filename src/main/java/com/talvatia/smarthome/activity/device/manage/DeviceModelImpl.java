/*
 * Builds the argument map for each device-management request and passes it to the caller's
 * CallbackRequest.send, along with a numeric command code and the server host and port read from
 * UserPrefs. Every request includes the stored user id as Uid, or an empty string when none is
 * stored. Host and port fall back to server.example and 52000. Replies arrive only through the
 * callback, never as return values.
 */
package com.talvatia.smarthome.activity.device.manage;

import android.content.Context;

import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public final class DeviceModelImpl implements DeviceContract.DeviceModel {
    @Override
    public final void loadDeviceList(Context context, int pageNum, int pageSize, CallbackRequest callback) {
        Map<String, Object> args = new HashMap<>();
        args.put("Uid", UserPrefs.getString("user_id",""));
        args.put("PageSize", pageSize);
        // PageNum and PageSize are passed on unchanged; no range check is made here, so the
        // presenter's values reach the server as given.
        args.put("PageNum", pageNum);
        //分页显示的接口。
        callback.send(context, args, 4194307, UserPrefs.getString("server_ip", "server.example"), UserPrefs.getInt("tcp_port_num", 52000));
    }

    @Override
    public final void renameDevice(Context context, String sn, String nickName, CallbackRequest callback) {
        Map<String, Object> args = new HashMap<>();
        args.put("Uid", UserPrefs.getString("user_id",""));
        args.put("NickName", nickName);
        args.put("Sn", sn);
        callback.send(context, args, 4194308, UserPrefs.getString("server_ip", "server.example"), UserPrefs.getInt("tcp_port_num", 52000));
    }

    @Override
    public final void deleteDevice(Context context, String sn, CallbackRequest callback) {
        Map<String, Object> args = new HashMap<>();
        args.put("Uid", UserPrefs.getString("user_id",""));
        args.put("Sn", sn);
        callback.send(context, args, 4194306, UserPrefs.getString("server_ip", "server.example"), UserPrefs.getInt("tcp_port_num", 52000));
    }

    @Override
    public final void loadNoticeCount(Context context, CallbackRequest callback) {
        Map<String, Object> args = new HashMap<>();
        args.put("Uid", UserPrefs.getString("user_id", ""));
        // Asks for a single item on page one; the presenter uses only getCount() from the reply.
        args.put("Type", 2);
        args.put("PageSize", 1);
        args.put("PageNum", 1);
        args.put("IsRead", 0);   //未读 0 / 已读 1
        args.put("StatType", 1);
        callback.send(context, args, 4194311, UserPrefs.getString("server_ip", "server.example"), UserPrefs.getInt("tcp_port_num", 52000));
    }
}
