package com.talvatia.smarthome.base.wss.common.utils;

import okhttp3.OkHttpClient;

/**
 * Holds one shared OkHttpClient; DownloadCallback signals that a download finished or failed.
 */
public final class OkHttpUtils {

    public final OkHttpClient client = new OkHttpClient();
    public static OkHttpUtils instance;

    public interface DownloadCallback {
        void onComplete();

        void onFailure(String message);
    }
}
