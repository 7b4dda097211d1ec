/*
 * Implements the update library's HttpManager: asyncGet sends a GET for the version check and
 * hands back the body text, and download streams the APK into path/fileName while reporting
 * progress. Both build their requests through request(), so every header map given to setHeaders
 * applies to each later call. A URL that can't be parsed fails at once on the caller's own thread;
 * every other result comes from an OkHttp callback thread and is passed on through HandlerUtil.
 */
package com.cmcc.hmjz.bridge.common;

import com.cmcc.hmjz.utils.HandlerUtil;
import com.vector.update_app.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OkHttp client of the update check and the APK download, sending the headers set by the caller.
 * Every result is delivered on the main thread.
 */
public class AppUpdateHttpManager implements HttpManager {
    private final OkHttpClient client = new OkHttpClient();
    /**
     * setHeaders keeps the caller's map itself, so later changes to that map show up in later
     * requests.
     */
    private Map<String, String> headers = new HashMap<>();

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    private Request.Builder request(HttpUrl url) {
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // addHeader appends rather than replaces, but map keys are unique, so each name is
            // sent once.
            builder.addHeader(header.getKey(), header.getValue());
        }
        return builder;
    }

    @Override
    public void asyncGet(String url, Map<String, String> params, final Callback callBack) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        // HttpUrl.parse gives null for anything that isn't an http or https URL, and the error
        // goes straight to callBack without being posted.
        if (httpUrl == null) {
            callBack.onError("bad url " + url);
            return;
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            urlBuilder.addQueryParameter(param.getKey(), param.getValue());
        }
        client.newCall(request(urlBuilder.build()).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                HandlerUtil.getInstance().run(() -> callBack.onError(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String body;
                // The try closes the body on every path, and a null body counts as an empty
                // string.
                try (ResponseBody responseBody = response.body()) {
                    body = responseBody == null ? "" : responseBody.string();
                } catch (final IOException e) {
                    HandlerUtil.getInstance().run(() -> callBack.onError(e.getMessage()));
                    return;
                }
                // Only 200 counts as success; any other status, including other 2xx codes, reaches
                // onError as e.g. "HTTP 500".
                if (code == 200) {
                    HandlerUtil.getInstance().run(() -> callBack.onResponse(body));
                } else {
                    HandlerUtil.getInstance().run(() -> callBack.onError("HTTP " + code));
                }
            }
        });
    }

    @Override
    public void download(String url, String path, String fileName, final FileCallback callback) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            callback.onError("bad url " + url);
            return;
        }
        // FileOutputStream truncates an existing file, and a missing directory makes it throw,
        // which the catch below turns into onError.
        final File file = new File(path, fileName);
        client.newCall(request(httpUrl).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                HandlerUtil.getInstance().run(() -> callback.onError(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    // The code is copied into a final local so that the lambda can capture it.
                    if (response.code() != 200 || body == null) {
                        final int code = response.code();
                        HandlerUtil.getInstance().run(() -> callback.onError("HTTP " + code));
                        return;
                    }
                    // contentLength is -1 when the server sends no length, and then no progress is
                    // reported, only the final result.
                    final long total = body.contentLength();
                    long done = 0;
                    int lastPercent = -1;
                    byte[] buf = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            if (total > 0) {
                                // Reported once per whole percent.
                                final int percent = (int) (done * 100 / total);
                                if (percent != lastPercent) {
                                    lastPercent = percent;
                                    // The percent becomes a fraction: total 2,000,000 and done
                                    // 1,010,000 give 50, and onProgress gets 0.5f with the total.
                                    HandlerUtil.getInstance().run(() -> callback.onProgress(percent / 100f, total));
                                }
                            }
                        }
                    }
                    // The inner try has closed both streams by now, so the file is complete when
                    // onResponse runs.
                    HandlerUtil.getInstance().run(() -> callback.onResponse(file));
                } catch (final IOException e) {
                    HandlerUtil.getInstance().run(() -> callback.onError(e.getMessage()));
                }
            }
        });
    }
}
