/*
 * Sends the device-client control requests through the shared CallbackRequest transport. The two
 * switch methods build a parameter map that adds the stored user id to the caller's values. The
 * status method forwards the caller's map untouched. Every call passes its own numeric request
 * code, plus the server address and port read from UserPrefs, which fall back to the listed
 * defaults when nothing is stored.
 */
package com.talvatia.smarthome.activity.deviceclient.mvp;

import android.content.Context;

import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ClientApiImpl implements DeviceClientContract.ClientApi {
	@Override
	public void postNetSwitch(Context context, String sn, String companyId, int netSwitch, List<String> macList, CallbackRequest callbackRequest) {
		Map<String, Object> params = new HashMap<>();
		params.put("Uid", UserPrefs.getString("user_id", ""));
		params.put("Sn", sn);
		params.put("NetSwitch", netSwitch);
		params.put("Mac", macList);
		params.put("CompanyId", companyId);

		// Address and port are read from UserPrefs on every call, so a stored change takes effect
		// on the next request without rebuilding this object.
		callbackRequest.send(context, params, 3145754, UserPrefs.getString("server_ip", "server.example"), UserPrefs.getInt("tcp_port_num", 52000));
	}

	@Override
	public void postLimitSwitch(Context context, String sn, String companyId, int limitSwitch, int upRate, int downRate, List<String> macList, CallbackRequest callbackRequest) {
		Map<String, Object> params = new HashMap<>();
		params.put("Uid", UserPrefs.getString("user_id", ""));
		params.put("Sn", sn);
		params.put("LimitSwitch", limitSwitch);
		params.put("UpLimit", upRate);
		params.put("DownLimit", downRate);
		params.put("Mac", macList);
		params.put("CompanyId", companyId);

		callbackRequest.send(context, params, 3145755, UserPrefs.getString("server_ip", "server.example"), UserPrefs.getInt("tcp_port_num", 52000));
	}

	@Override
	public void postClientStatus(Context context, Map<String, Object> map, CallbackRequest callbackRequest) {
		// No Uid is added here, unlike the two methods above; the caller's map is sent exactly as
		// given.
		callbackRequest.send(context, map, 3145756, UserPrefs.getString("server_ip", "server.example"), UserPrefs.getInt("tcp_port_num", 52000));
	}
}
