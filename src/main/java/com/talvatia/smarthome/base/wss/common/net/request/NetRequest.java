/*
 * Sends a signed JSON request as a packet on the shared session held by the PacketBuilder
 * singleton. The reply is awaited as a local "device_tcp" broadcast. send registers a single-use
 * receiver and records the request type, and the receiver accepts only replies whose type is one
 * higher. The receiver then parses the result on a posted Handler task. If there is no session,
 * send broadcasts a connection failure to itself, so every outcome goes through the same receiver.
 * parseBody reads a resultCode, message and data envelope, and only 0x9001 counts as success.
 */
package com.talvatia.smarthome.base.wss.common.net.request;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.wss.common.net.ResultData;
import com.talvatia.smarthome.base.wss.common.net.mina.ConnectionManager;
import com.talvatia.smarthome.base.wss.common.net.mina.NetConstants;
import com.talvatia.smarthome.base.wss.common.net.mina.PacketBuilder;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.utils.JsonUtils;
import com.talvatia.smarthome.base.wss.common.utils.LogUtils;
import com.talvatia.smarthome.base.wss.common.utils.Signer;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class NetRequest<T> {
    String message;
    int resultCode;
    String rawJson;
    T data;
    /**
     * Set by send and read by the receiver's filter, so one instance should have only one request
     * in flight at a time.
     */
    int requestType;
    Activity activity;
    LocalBroadcastManager broadcastManager;
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, final Intent intent) {
            // A reply carries its request's type plus one; a reply to another pending request is left to that one.
            if (intent.getStringExtra("connect_device_fail") == null && intent.getIntExtra("message_type", 0) != requestType + 1) {
                return;
            }
            // Unregisters before handling, so each send gets at most one reply.
            broadcastManager.unregisterReceiver(receiver);
            String action = intent.getStringExtra("device_refresh");
            final String resultData = intent.getStringExtra("result_data");
            final int mType = intent.getIntExtra("message_type", 0);
            String srt_message = intent.getStringExtra("connect_device_fail");
            // On a connection failure, a toast shows the message followed by the type,
            // onConnectFailed runs, and nothing is parsed.
            if (srt_message != null && srt_message.length() > 0) {
                DialogUtils.showShortToast(activity, srt_message + mType);
                onConnectFailed();
                return;
            }
            if ("yes".equals(action)) {
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        parse(resultData, mType);
                    }
                });
            } else {
                // Here connect_device_fail is null or empty, so parse goes to onFailure with text
                // such as "null7" for type 7.
                final String finalSrt_message = srt_message;
                // Posting defers the parse until after onReceive returns, using the Looper of the
                // thread running onReceive.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        parse(finalSrt_message, mType);
                    }
                });
            }
        }
    };

    /**
     * The receiver is registered before the packet is written, so a fast reply cannot arrive
     * unheard.
     */
    public final void send(Activity activity, Map<String, Object> map, int m_type) {
        this.activity = activity;
        requestType = m_type;
        broadcastManager = LocalBroadcastManager.getInstance(activity);

        IntentFilter filter = new IntentFilter("device_tcp");
        broadcastManager.registerReceiver(receiver, filter);
        // Clears the shared static flag on ConnectionManager for each new send.
        ConnectionManager.connectFailed = false;

        // Callers may pass null, and a non-null map is changed in place by the timestamp put.
        if (map == null) {
            map = new HashMap<>();
        }

        // Signer.sign gets only the app key, so the timestamp and parameters are not passed to it.
        String sign = Signer.sign(NetConstants.appKey);
        // The timestamp is in whole seconds, for example 12,345 ms becomes 12.
        map.put("timestamp", System.currentTimeMillis() / 1000);

        String params = JsonUtils.toJson(map);
        PacketBuilder packetBuilder = PacketBuilder.getInstance();
        IoBuffer buffer = packetBuilder.buildPacket(params, m_type, sign);
        if (packetBuilder.session != null) {
            // flip switches the buffer from filling to draining, so the session writes the bytes
            // that buildPacket put in.
            buffer.flip();
            packetBuilder.session.write(buffer);
        } else {
            // With no session, a failure broadcast of the same type is sent, and
            // LocalBroadcastManager delivers it to this instance's receiver later.
            Intent intent = new Intent("device_tcp");
            intent.putExtra("device_refresh", "");
            intent.putExtra("connect_device_fail", activity.getString(R.string.no_connect_to_device));
            intent.putExtra("message_type", m_type);
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(activity);
            broadcastManager.sendBroadcast(intent);
        }
    }

    /**
     * For a String target, the text is returned and no callback runs. A null or empty reply goes
     * to onFailure.
     */
    public final T parse(final String srt_message, int m_type) {
        if (srt_message != null && srt_message.length() > 0) {
            Class<T> classType = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            if (classType == String.class) {
                return (T) new String(srt_message.getBytes());
            } else {
                return parseBody(srt_message, classType, m_type);
            }
        } else {
            onFailure(srt_message + m_type);
        }
        return null;
    }

    private T parseBody(final String str, Class<T> resultClass, final int m_type) {
        // A ResultData target is decoded whole and returned without any callback.
        if (resultClass == ResultData.class) {
            Gson gson = new Gson();
            return gson.fromJson(str, resultClass);
        }

        try {
            JSONObject jsonObject = new JSONObject(str);
            // This envelope uses lowercase keys, resultCode, message and data.
            resultCode = jsonObject.optInt("resultCode");
            message = jsonObject.optString("message");
            Object json = jsonObject.opt("data");
            rawJson = json.toString();
            if (rawJson.charAt(0) == '{') {
                data = JsonUtils.fromJson(rawJson, resultClass);
            } else if (rawJson.charAt(0) == '[') {
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                rawJson = jsonArray.toString();
                Type listType = new TypeToken<List<T>>() {
                }.getType();
                Gson gson = new Gson();
                data = gson.fromJson(rawJson, listType);
            }

            // Only 0x9001 (36865) counts as success, and every other code goes to onFailure.
            if (resultCode == 0x9001) {
                onSuccess(resultCode, message, data, m_type);
                LogUtils.logError(JsonUtils.toJson(data));
            } else {
                // optString gives "" for a missing key, so an empty message falls back to the
                // failure string plus the type.
                onFailure((message != null && message.length() != 0) ? message : "" + activity.getString(R.string.request_reback_fail) + m_type);
                LogUtils.logError(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If the JSON itself fails to parse, message may still hold text from an earlier parse
            // on this instance.
            onFailure((message != null && message.length() != 0) ? message : "" + activity.getString(R.string.request_reback_fail) + m_type);
        }

        return data;
    }

    public abstract void onSuccess(int resultCode, String resultData, T data, int m_type);

    public abstract void onFailure(String exception);

    /**
     * Called only when the reply broadcast carries a non-empty connect_device_fail.
     */
    public abstract void onConnectFailed();
}
