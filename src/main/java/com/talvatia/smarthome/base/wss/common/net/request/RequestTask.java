/*
 * A task is configured with setServer, setContent, and optionally setLoadingMessage and token.
 * send then builds the frame on the calling thread and does the socket exchange on a new thread.
 * The loading dialog is shown before that thread starts and is dismissed on the main thread just
 * before the callback. Exactly one of onBinary or onError runs for each send.
 */
package com.talvatia.smarthome.base.wss.common.net.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvatia.smarthome.base.wss.common.listener.MessageCallback;
import com.talvatia.smarthome.base.wss.common.widget.dialog.LoadingDialogHelper;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * One request to the cloud server over TCP. The frame out is a 4-byte big-endian length and a
 * UTF-8 JSON object {"Type","Token","Content"}; the reply is framed the same way and its
 * bytes go to {@link MessageCallback#onBinary} on the main thread. A failed connection or read
 * goes to {@link MessageCallback#onError}.
 */
public class RequestTask {

    public String token;
    /**
     * Milliseconds, used both as the connect timeout and as the socket read timeout.
     */
    public int timeout = 15000;

    private final Context context;
    private final MessageCallback callback;
    /**
     * Bound to the main looper, so the dialog dismissal and both callbacks run on the UI thread
     * whichever thread called send.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String host;
    private int port;
    private int type;
    private Object content;
    private String loadingMessage;

    public RequestTask(Context context, MessageCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setServer(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public <T> void setContent(int type, T content) {
        this.type = type;
        this.content = content;
    }

    public void setLoadingMessage(String loadingMessage) {
        this.loadingMessage = loadingMessage;
    }

    public void send() {
        // A null or empty message means no loading dialog is shown.
        final LoadingDialogHelper loading = TextUtils.isEmpty(loadingMessage) ? null : new LoadingDialogHelper(context);
        if (loading != null) {
            loading.loadingText = loadingMessage;
            loading.show();
        }
        JsonObject frame = new JsonObject();
        frame.addProperty("Type", type);
        // A null token is sent as an empty string, so the key is always present.
        frame.addProperty("Token", token == null ? "" : token);
        Gson gson = new Gson();
        // Null content becomes an empty JSON object rather than JSON null.
        frame.add("Content", gson.toJsonTree(content == null ? new JsonObject() : content));
        // The length prefix written below counts these UTF-8 bytes, not characters; for example,
        // "é" is two bytes.
        final byte[] out = gson.toJson(frame).getBytes(StandardCharsets.UTF_8);
        new Thread(() -> {
            byte[] reply = null;
            String error = null;
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(host, port), timeout);
                // Each blocking read below gives up once this timeout passes without data, and the
                // resulting exception lands in the catch.
                socket.setSoTimeout(timeout);
                DataOutputStream dos = new DataOutputStream(socket.getOutputStream());
                dos.writeInt(out.length);
                dos.write(out);
                dos.flush();
                DataInputStream dis = new DataInputStream(socket.getInputStream());
                // The reply array is sized from the server's 4-byte prefix before any body bytes
                // are read.
                reply = new byte[dis.readInt()];
                // readFully blocks until the array is full, or throws if the stream ends first.
                dis.readFully(reply);
            } catch (Exception e) {
                // String.valueOf turns a null exception message into the text "null".
                error = String.valueOf(e.getMessage());
            }
            // Copied into final locals, because the posted lambda can only capture effectively
            // final values.
            final byte[] result = reply;
            final String cause = error;
            handler.post(() -> {
                if (loading != null) {
                    loading.dismiss();
                }
                if (result != null) {
                    callback.onBinary(result);
                } else {
                    callback.onError(cause);
                }
            });
        }, "RequestTask-" + type).start();
    }
}
