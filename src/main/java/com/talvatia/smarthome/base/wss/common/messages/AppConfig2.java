package com.talvatia.smarthome.base.wss.common.messages;

import android.content.Context;

import com.talvatia.smarthome.base.wss.common.utils.AppFileDir;

/**
 * Process-wide settings held in public static fields; any write is seen by every later reader.
 */
public final class AppConfig2 {
    public static boolean isDebug;
    public static String digits = "0123456789";
    public static String deviceId = "";
    public static String serverHost = "10.2.9.9";
    public static int pollInterval = 1;
    public static int maxRetries = 3;
    public static int retryCount = 0;
    public static int threadCount = 4;
    public static String productName = "nebula";
    public static String accessToken = "";
    public static String sessionKey = "";

    /**
     * Returns the app files directory path from AppFileDir for the given context.
     */
    public static String getDeviceName(Context context) {
        return AppFileDir.getFilesDirPath(context);
    }
}
