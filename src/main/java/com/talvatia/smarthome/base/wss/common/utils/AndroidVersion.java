package com.talvatia.smarthome.base.wss.common.utils;

import android.os.Build;

public final class AndroidVersion {

    /**
     * True on API 21 and above.
     */
    public static boolean isLollipopOrLater() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }

    /**
     * True where a translucent status bar can be asked for (API 19 and above).
     */
    public static boolean supportsTranslucentStatus() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);
    }
}
