package com.talvatia.smarthome.base.wss.common.messages;

import android.content.Context;

import com.talvatia.smarthome.R;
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

    /**
     * The Wi-Fi password rule for a security mode: 1 none, 2 WEP-64, 3 WEP-128, 4 WPA, 5 WPA2,
     * 6 WPA/WPA2 mixed.
     */
    public static String getPasswordHint(Context context, int type) {
        switch (type) {
            case 1:
                return context.getString(R.string.wifi_pwd_hint_none);
            case 2:
                return context.getString(R.string.wifi_pwd_hint_wep64);
            case 3:
                return context.getString(R.string.wifi_pwd_hint_wep128);
            default:
                return context.getString(R.string.wifi_pwd_hint_wpa);
        }
    }

    /**
     * A repeat day: 0 every day, 1 to 7 Monday to Sunday; any other value gives "".
     */
    public static String getWeekName(Context context, int day) {
        switch (day) {
            case 0:
                return context.getString(R.string.everyday);
            case 1:
                return context.getString(R.string.monday);
            case 2:
                return context.getString(R.string.tuesday);
            case 3:
                return context.getString(R.string.wednesday);
            case 4:
                return context.getString(R.string.thursday);
            case 5:
                return context.getString(R.string.friday);
            case 6:
                return context.getString(R.string.saturday);
            case 7:
                return context.getString(R.string.sunday);
            default:
                return "";
        }
    }

    /**
     * The short form of a repeat day: 0 every day, 1 to 7 Mon to Sun; any other value gives "".
     */
    public static String getDayName(Context context, int day) {
        switch (day) {
            case 0:
                return context.getString(R.string.everyday);
            case 1:
                return context.getString(R.string.day_short_mon);
            case 2:
                return context.getString(R.string.day_short_tue);
            case 3:
                return context.getString(R.string.day_short_wed);
            case 4:
                return context.getString(R.string.day_short_thu);
            case 5:
                return context.getString(R.string.day_short_fri);
            case 6:
                return context.getString(R.string.day_short_sat);
            case 7:
                return context.getString(R.string.day_short_sun);
            default:
                return "";
        }
    }

    /**
     * The label of one bit of a weekly cycle, index 0 (Sunday) to 6 (Saturday) as the cut-off
     * editor sets them, followed by a space so that labels can be joined; any other index gives "".
     */
    public static String getCycleDay(Context context, int index) {
        if (index < 0 || index > 6) {
            return "";
        }
        return getDayName(context, index == 0 ? 7 : index) + " ";
    }

    /**
     * The state of a limit rule: 0 off, anything else on.
     */
    public static String getOpenStateText(Context context, int option) {
        return context.getString(option == 0 ? R.string.close : R.string.open);
    }

    /**
     * The label of a numeric device type.
     */
    public static String getDeviceTypeName(int type, Context context) {
        return context.getString(R.string.device_type_format, type);
    }
}
