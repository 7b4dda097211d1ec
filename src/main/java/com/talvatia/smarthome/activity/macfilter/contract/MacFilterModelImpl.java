/*
 * Builds the request parameters for reading and for replacing a device's MAC filter. It hands them
 * to the CallbackRequest together with a request code and the server address and port stored in
 * UserPrefs, which fall back to built-in defaults when unset.
 */
package com.talvatia.smarthome.activity.macfilter.contract;

import android.content.Context;

import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MacFilterModelImpl implements MacFilterContract.MacFilterModel {

    @Override
    public void fetchMacFilter(Context context, String sn, String companyId, CallbackRequest request) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("Sn", sn);
        params.put("CompanyId", companyId);
        // The user id comes from preferences; if it is unset, it is sent as an empty string.
        params.put("Uid", UserPrefs.getString("user_id", ""));
        request.send(context, params, 3145741,
                UserPrefs.getString("server_ip", "cloud.server.example"),
                UserPrefs.getInt("tcp_port_num", 52000));
    }

    @Override
    public void updateMacFilter(Context context, String sn, String companyId, List<String> macs, CallbackRequest request) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("Sn", sn);
        params.put("CompanyID", companyId);
        params.put("Mac", macs);
        // Switch value 2 is the value MacFilterActivity.showMacList requires before it draws the
        // returned list.
        params.put("MacFilterSwitch", 2);
        params.put("Uid", UserPrefs.getString("user_id", ""));
        request.send(context, params, 3145742,
                UserPrefs.getString("server_ip", "cloud.server.example"),
                UserPrefs.getInt("tcp_port_num", 52000));
    }


}
