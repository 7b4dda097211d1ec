/*
 * Model for the blacklist screen. Each method builds a parameter map and hands it to the
 * callback's send method along with a request type. The blacklist and MAC filter requests go to
 * the server address and TCP port from UserPrefs, with defaults when unset. The face black list
 * request has no parameters and no address.
 */
package com.talvatia.smarthome.activity.balckmenu.mvp2;

import android.app.Activity;
import android.content.Context;

import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.base.wss.common.net.request.NetRequest;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BlackMenuPresenterImpl implements BlackMenuContract.Model {
    @Override
    public final void loadBlackMenu(Context context, String sn, String companyId, CallbackRequest callback) {
        Map<String, Object> param = new HashMap<>();
        // The user id comes from UserPrefs and is an empty string when unset.
        param.put("Uid", UserPrefs.getString("user_id", ""));
        param.put("Sn", sn);
        // The key is spelled CompanyId here and CompanyID in updateMacFilter; renaming either
        // changes the field name sent.
        param.put("CompanyId", companyId);
        callback.send(context, param, 3145741, UserPrefs.getString("server_ip", "server.example"), UserPrefs.getInt("tcp_port_num", 52000));
    }

    @Override
    public final void updateMacFilter(Context context, String sn, String companyId, int macFilterSwitch, List<String> macList, CallbackRequest callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("CompanyID", companyId);
        param.put("Sn", sn);
        param.put("MacFilterSwitch", macFilterSwitch);
        param.put("Mac", macList);
        // Uses the same request type and fields as the dialogs' direct requests, but here sn and
        // companyId come from the caller rather than from UserPrefs.
        callback.send(context, param, 3145742, UserPrefs.getString("server_ip", "server.example"), UserPrefs.getInt("tcp_port_num", 52000));
    }

    @Override
    public final void loadFaceBlackList(Activity activity, NetRequest callback) {
        // The parameter map is null, and no host or port is passed, unlike the other two requests.
        callback.send(activity, null, 8207);
    }
}
