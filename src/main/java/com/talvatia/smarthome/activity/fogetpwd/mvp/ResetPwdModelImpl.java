/*
 * Sends a password reset for the stored user, with the new password and phone number, to the
 * server address and port saved in UserPrefs.
 */
package com.talvatia.smarthome.activity.fogetpwd.mvp;

import android.content.Context;

import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public final class ResetPwdModelImpl implements ResetPwdContract.ResetPwdModel {

    @SuppressWarnings("rawtypes")
    @Override
    public final void resetPassword(Context context, String newPwd, String telephone, CallbackRequest callbackRequest) {
        Map<String, Object> paramsMap = new HashMap<>();
        // user_id falls back to an empty string. The server address and port fall back to the
        // given defaults when those preferences are unset.
        paramsMap.put("Uid", UserPrefs.getString("user_id", ""));
        paramsMap.put("Pwd", newPwd);
        paramsMap.put("Tel", telephone);
        callbackRequest.send(context, paramsMap, 4194323, UserPrefs.getString("server_ip", "server.example"), UserPrefs.getInt("tcp_port_num", 52000));
    }
}
