/*
 * Logs a message at error level through Logger, turning null into an empty string.
 */
package com.talvatia.smarthome.base.wss.common.utils;

import com.orhanobut.logger.Logger;

public final class LogUtils {

    public static void logError(String content) {
        Logger.e(content == null ? "" : content);
    }
}
