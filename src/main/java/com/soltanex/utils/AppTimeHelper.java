package com.soltanex.utils;

import android.util.Log;

/**
 * Start-up timing. The start time is taken when this class is first used, which is the first line
 * of MainApplication.onCreate.
 */
public class AppTimeHelper {
    private static final String TAG = "AppTime";
    private static final long appStartTime = System.currentTimeMillis();

    /** Wall-clock milliseconds at app start. */
    public static long getAppStartTime() {
        return appStartTime;
    }

    /** Logs msg with the milliseconds elapsed since app start. */
    public static void log(String msg) {
        Log.d(TAG, "+" + (System.currentTimeMillis() - appStartTime) + "ms " + msg);
    }
}
