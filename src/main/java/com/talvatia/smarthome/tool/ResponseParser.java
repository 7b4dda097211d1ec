/*
 * Parses a JSON reply and returns its Code. A toast is shown only when both Code and Message
 * exist: 200 shows success, 503 shows device offline, and any other code shows failure.
 */
package com.talvatia.smarthome.tool;

import android.content.Context;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseParser {
  public static int handleResponse(Context context, byte[] response) {
    int code = 0;
    // Null input, text that is not JSON, and a missing or non-integer Code all return 0. Bytes are
    // decoded with the platform default charset.
    if (response == null) return code;
    String result = new String(response);
    try {
      JSONObject object = new JSONObject(result);
      if (object.has("Code")) {
        code = object.getInt("Code");
        if (object.has("Message")) {
          String message = "";
          if (code == 200) {
            message = context.getString(R.string.setting_success);
          } else if (code == 503) {
            message = context.getString(R.string.device_offline);
          } else {
            message = context.getString(R.string.setting_fail);
          }
          DialogUtils.showShortToast(context, message);
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return code;
  }
}
