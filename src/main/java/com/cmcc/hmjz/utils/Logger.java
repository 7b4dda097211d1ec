package com.cmcc.hmjz.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;

/**
 * Log helper of the bridge code, on android.util.Log under the tag "HMZJ".
 */
public class Logger {
    private static final String TAG = "HMZJ";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    /** Logs msg followed by obj as JSON. */
    public static void json(String msg, Object obj) {
        Log.d(TAG, msg + JSON.toJSONString(obj));
    }
}
