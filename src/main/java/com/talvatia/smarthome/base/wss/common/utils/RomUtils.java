package com.talvatia.smarthome.base.wss.common.utils;

import android.os.Build;
import android.text.TextUtils;

/**
 * Tells which vendor ROM the device runs, for the dark status-bar icon paths.
 */
public final class RomUtils {

    /**
     * True on MIUI (the ROM sets ro.miui.ui.version.name).
     */
    public static boolean isMiui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    /**
     * True where the platform's own light status bar flag works: Android 6.0 and later on a ROM
     * that is neither MIUI nor Flyme, which use their own calls.
     */
    public static boolean isSystemLightStatusBarRom() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isMiui() && !isFlyme();
    }

    /**
     * True where View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR is available (Android 6.0 and later).
     */
    public static boolean isLightStatusBarSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private static boolean isFlyme() {
        String display = Build.DISPLAY;
        return display != null && display.toLowerCase().contains("flyme");
    }

    private static String getSystemProperty(String name) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class).invoke(null, name);
        } catch (Exception e) {
            return null;
        }
    }
}
