/*
 * Turns each notice request into a parameter map with capitalised keys, adds the stored user id,
 * and sends it through the given CallbackRequest. Each request carries its own operation number
 * and the server host and port read from UserPrefs. Because the preferences are read on every
 * call, a changed server address applies to the next request.
 */
package com.talvatia.smarthome.activity.msg.notice;

import android.content.Context;

import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public final class NoticeRemoteModel implements NoticeContract.NoticeModel {

    @Override
    public final void loadNotices(Context context, int notice, int pageNum, int pageSize, CallbackRequest request) {
        Map<String, Object> map = new HashMap<>();
        // Map keys must match the field names the server expects exactly, including
        // capitalisation.
        map.put("Type", notice);
        map.put("PageSize", pageSize);
        map.put("PageNum", pageNum);
        // Every page request sends these two fixed values; the caller cannot change them.
        map.put("IsRead", -1);
        map.put("StatType", 0);
        // When no user id is stored, an empty string is sent as Uid.
        map.put("Uid", UserPrefs.getString("user_id", ""));
        // Host and port fall back to the given defaults when unset, with port 52000 if no
        // tcp_port_num is stored.
        request.send(context, map, 4194311, UserPrefs.getString("server_ip", "server.example"), UserPrefs.getInt("tcp_port_num", 52000));
    }

    @Override
    public final void updateNotice(Context context, String sn, int access, String id, CallbackRequest request) {
        Map<String, Object> map = new HashMap<>();
        map.put("Sn", sn);
        map.put("Access", access);
        map.put("Id", id);
        map.put("Uid", UserPrefs.getString("user_id", ""));
        request.send(context, map, 4194310, UserPrefs.getString("server_ip", "server.example"), UserPrefs.getInt("tcp_port_num", 52000));
    }

    @Override
    public final void markRead(Context context, String id, CallbackRequest request) {
        Map<String, Object> map = new HashMap<>();
        map.put("Id", id);
        map.put("Uid", UserPrefs.getString("user_id", ""));
        // Marking a notice read uses its own operation number, separate from the two notice
        // operations.
        request.send(context, map, 6291490, UserPrefs.getString("server_ip", "server.example"), UserPrefs.getInt("tcp_port_num", 52000));
    }
}
