package com.talvatia.smarthome.base.wss.common.utils;

import android.content.Context;

/**
 * Shows a screen's message to the user.
 */
public final class MessageUtils {

    /**
     * A short toast; null or empty text shows nothing.
     */
    public static void show(Context context, String message) {
        DialogUtils.showShortToast(context, message);
    }
}
