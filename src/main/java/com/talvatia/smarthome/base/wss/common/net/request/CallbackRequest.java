/*
 * Sends a request to a given host and port through RequestTask, then turns the reply bytes into a
 * T and reports the outcome through one of three abstract callbacks. send wires a MessageCallback
 * that decodes binary replies and routes text frames and transport errors to onError and
 * onFailure. parse reads a JSON envelope with Code, Message and Data keys. It stores these in
 * instance fields and treats a fixed set of codes as success.
 */
package com.talvatia.smarthome.base.wss.common.net.request;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.wss.common.listener.MessageCallback;
import com.talvatia.smarthome.base.wss.common.messages.ErrorMessages;
import com.talvatia.smarthome.base.wss.common.net.ResultData;
import com.talvatia.smarthome.base.wss.common.utils.LogUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class CallbackRequest<T> {

	String message;
	int code;
	String rawData;
	T data;
	Context context;

	/**
	 * Stores the context before anything is sent, because parse needs it later to look up message
	 * strings.
	 */
	public final void send(final Context context, Object data, final int messageType, String host, int port) {
		this.context = context;
		MessageCallback messageCallback = new MessageCallback() {
			@Override
			public void onBinary(final byte[] result) {
				//解析result
                if (result == null) {
                    return;
                }
                // Decodes the bytes with the platform default charset.
                final String str = new String(result);
                LogUtils.logError("result ---  " + str);
				if (str.length() > 0) {
					@SuppressWarnings("unchecked")
					Class<T> classType = (Class<T>) ((ParameterizedType) CallbackRequest.this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
					if (classType == String.class) {
						// A String result skips JSON parsing and is passed on whole as success
						// code 200.
						onSuccess(200, ErrorMessages.getErrorMessage(context, 200), (T) new String(str.getBytes()));
					} else {
						parse(str, classType, messageType);
					}
				} else {
					// An empty reply becomes error code -1, and the message is just the message
					// type, for example "5" for type 5.
					CallbackRequest.this.onError(-1, str + messageType);
				}
			}

			@Override
			public void onText(String text) {
                // Any text frame counts as an error, with its text used as the message.
                CallbackRequest.this.onError(-1, text);
			}

			@Override
			public void onError(String error) {
				onFailure(error);
			}
		};
		RequestTask requestTask = new RequestTask(context, messageCallback);
		requestTask.setServer(host, port);
		requestTask.setContent(messageType, data);
		requestTask.send();
	}

	/**
	 * Returns the parsed data, and the same value is also given to onSuccess when the code counts
	 * as success.
	 */
	public final T parse(final String json, Class<T> resultClass, int messageType) {
		// A ResultData target is decoded whole by Gson and returned without calling any callback.
		if (resultClass == ResultData.class) {
			Gson gson = new Gson();
			return gson.fromJson(json, resultClass);
		}

		try {
			JSONObject jsonObject = new JSONObject(json);
			code = jsonObject.optInt("Code");
			message = jsonObject.optString("Message");
			// If Data is missing, opt returns null and toString throws. An empty Data string fails
			// at charAt(0). In both cases the catch below turns the problem into onFailure.
			Object jsonObject1 = jsonObject.opt("Data");
			rawData = jsonObject1.toString();
            if (rawData.charAt(0) == '{') {
                data = new Gson().fromJson(rawData, resultClass);
            } else if (rawData.charAt(0) == '[') {
                JSONArray jsonArray = jsonObject.optJSONArray("Data");
                rawData = jsonArray.toString();
                Type listType = new TypeToken<List<T>>() {
                }.getType();
                Gson gson = new Gson();
                data = gson.fromJson(rawData, listType);
            }

            switch (code) {
                // these codes count as success
                case 200:
                case 503:
                case 509:
                case 515:
                case 514:
                    // An empty server message is replaced by the stored text for that code.
                    if (message == null || message.length() == 0) {
                        message = ErrorMessages.getErrorMessage(context, code);
                    }
                    onSuccess(code, message, data);
                    break;
                default: {
                    message = ErrorMessages.getErrorMessage(context, code);
                    // With no stored text, the message becomes two spaces, then the generic
                    // failure string, then the message type.
                    onError(code, message == null || message.length() == 0 ? "  " + context.getString(R.string.request_reback_fail) + messageType : message);
                    break;
                }
            }
		} catch (Exception e) {
			e.printStackTrace();
			// Any parse or callback exception ends here as onFailure, not onError, with the
			// failure string followed by the message type.
			onFailure(context.getString(R.string.request_reback_fail) + messageType);
		}
		return data;
	}

	/**
	 * 成功回调
	 */
	public abstract void onSuccess(int code, String message, T data);

	/**
	 * error
	 */
	public abstract void onError(int code, String message);

	/**
	 * 失败回调
	 */
	public abstract void onFailure(String exception);
}
