/*
 * Builds the parameters for one page of install orders and hands them to the caller's
 * CallbackRequest, which sends them to the host and port stored in UserPrefs.
 */
package com.talvatia.smarthome.activity.newintall_list.mvp;

import android.content.Context;

import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public final class NewInstallModelImpl implements NewInstallContract.NewInstallModel{


    @Override
    public void fetchNewInstallList(Context context, int pageSize, int pageNum, int orderStatus, CallbackRequest callback) {
        Map<String, Object> params = new HashMap<>();
        // The user id is read from UserPrefs; an empty string is sent when none is stored.
        params.put("Uid", UserPrefs.getString("user_id", ""));
        params.put("PageSize",pageSize);
        params.put("PageNum",pageNum);
        // The status argument goes out unchanged under the Status key.
        params.put("Status", orderStatus);
        // 6291498：新安装工单列表的命令号
        callback.send(context, params, 6291498,
                UserPrefs.getString("server_ip", "server.example"),
                UserPrefs.getInt("tcp_port_num", 52000));

    }




}
