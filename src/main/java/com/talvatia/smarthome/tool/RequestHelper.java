/*
 * Builds RequestTask objects set to the server address and port saved in UserPrefs, adds the saved
 * token, and sends them with optional loading text. The two send methods differ only in argument
 * order and in whether content is set before or after the loading message.
 */
package com.talvatia.smarthome.tool;

import android.content.Context;
import android.text.TextUtils;

import com.talvatia.smarthome.base.wss.common.listener.MessageCallback;
import com.talvatia.smarthome.base.wss.common.net.request.RequestTask;

public final class RequestHelper {

  public static <T> void sendRequest(Context context, String loadingText, T content,
      int requestType, MessageCallback callback) {
    RequestTask requestTask = createRequest(context, callback);
    // Null or empty loading text leaves the task's loading message untouched.
    if (loadingText != null && loadingText.length() > 0) {
      requestTask.setLoadingMessage(loadingText);
    }
    requestTask.setContent(requestType, content);
    requestTask.send();
  }

  public static <T> void sendRequestWithType(Context context, String loadingText, int requestType,
      T content, MessageCallback callback) {
    RequestTask requestTask = createRequest(context, callback);
    requestTask.setContent(requestType, content);
    if (loadingText != null && loadingText.length() > 0) {
      requestTask.setLoadingMessage(loadingText);
    }
    requestTask.send();
  }

  public static RequestTask createRequest(Context context, MessageCallback callback) {
    String ip = UserPrefs.getString("server_ip", "cloud.server.example");
    int juid = UserPrefs.getInt("tcp_port_num",52000);
    RequestTask request = new RequestTask(context, callback);
    request.setServer(ip, juid);
    String token = UserPrefs.getString("token","");
    // The token is set only when a non-empty one is saved; otherwise the task keeps its own token
    // value.
    if (!TextUtils.isEmpty(token)) {
      request.token = token;
    }
    return request;
  }
}
