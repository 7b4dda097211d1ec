/*
 * Builds the crash-upload parameter map and sends it through the given callback request to the
 * server address stored in preferences.
 */
package com.talvatia.smarthome.activity.devicelog.crashupload;

import android.content.Context;

import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public final class CrashUploader implements CrashLogContract.CrashUploadModel {

    @Override
    public final void uploadCrashLog(Context ctx, String strFile, String reason, int time, CallbackRequest callbackRequest) {

        Map<String, Object> params = new HashMap<>();
        params.put("CrashFile", strFile);
        params.put("AppType", 2);
        params.put("CrashReason", reason);
        params.put("CrashTime", time);
        // Missing user or company ids are sent as empty strings, not left out of the map.
        String userId = UserPrefs.getString("user_id", "");
        params.put("Uid", userId);
        String companyId = UserPrefs.getString("key_company_id", "");
        params.put("CompanyId", companyId);

        // When no server_ip preference is stored the default host is used; the two numeric
        // arguments are fixed values.
        callbackRequest.send(ctx, params, 7340033, UserPrefs.getString("server_ip", "app-server.example"), 52030);
    }
}
