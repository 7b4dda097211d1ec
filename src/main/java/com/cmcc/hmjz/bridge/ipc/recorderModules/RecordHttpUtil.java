package com.cmcc.hmjz.bridge.ipc.recorderModules;

import android.util.Log;

import com.cmcc.hmjz.utils.RNEvent;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import java.io.IOException;

import net.dortatra.sz.p2p.P2PManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Sends recorded talk audio to a camera while the recording lasts: by HTTP POST of a chunked stream
 * to the camera's talk URL, or (V2) over the P2P intercom session. A failed upload is reported to JS
 * as an "onTalk" error of the player.
 */
public class RecordHttpUtil {
    private static final String TAG = "RecordHttpUtil";
    private static final MediaType AUDIO = MediaType.parse("application/octet-stream");
    private static final RecordHttpUtil instance = new RecordHttpUtil();
    private final OkHttpClient client = new OkHttpClient();

    public static RecordHttpUtil getInstance() {
        return instance;
    }

    /** Source of the audio blocks: readData gives the next block (maybe empty), isOver ends it. */
    public interface HttpDataCallBack {
        byte[] readData();

        boolean isOver();
    }

    /** A P2P talk: intercom handle, the audio's format, sample rate and channels, and its source. */
    public static class TalkDataBean {
        public final long handle;
        public final int audioFmt;
        public final int audioFreq;
        public final int channels;
        public final HttpDataCallBack callBack;

        public TalkDataBean(long handle, int audioFmt, int audioFreq, int channels, HttpDataCallBack callBack) {
            this.handle = handle;
            this.audioFmt = audioFmt;
            this.audioFreq = audioFreq;
            this.channels = channels;
            this.callBack = callBack;
        }
    }

    /** POSTs the audio of callBack to url as one stream until callBack is over. */
    public void asyncPostStream(final String tag, String url, final HttpDataCallBack callBack) {
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return AUDIO;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                while (!callBack.isOver()) {
                    byte[] data = callBack.readData();
                    if (data.length > 0) {
                        sink.write(data);
                        sink.flush();
                    } else {
                        pause();
                    }
                }
            }
        };
        Request request = new Request.Builder().url(url).tag(tag).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "asyncPostStream failed: " + e);
                sendError(tag, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                Log.i(TAG, "asyncPostStream done: " + response.code());
                if (!response.isSuccessful()) {
                    sendError(tag, "HTTP " + response.code());
                }
                response.close();
            }
        });
    }

    /** Sends the audio of bean to its intercom session until the source is over. */
    public void asyncPostStreamV2(final String tag, final TalkDataBean bean) {
        new Thread(() -> {
            while (!bean.callBack.isOver()) {
                byte[] data = bean.callBack.readData();
                if (data.length > 0) {
                    P2PManager.getInstance().sendIntercomData(bean.handle, data, bean.audioFmt, bean.audioFreq, bean.channels);
                } else {
                    pause();
                }
            }
            Log.i(TAG, "asyncPostStreamV2 over: " + tag);
        }, TAG).start();
    }

    /** Waits a little for the recorder when it had no audio yet. */
    private static void pause() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void sendError(String tag, String message) {
        WritableMap map = Arguments.createMap();
        map.putString("event", "error");
        map.putString("playerTag", tag);
        map.putString("exception", message == null ? "" : message);
        RNEvent.emit("onTalk", map);
    }
}
