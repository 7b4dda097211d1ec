package com.talvatia.smarthome.base.wss.common.messages;

import android.content.Context;

import com.talvatia.smarthome.base.wss.common.utils.AppFileDir;

/**
 * Where files the app serves are kept.
 */
public final class StorageConfig {

    /**
     * Home directory of the FTP server the firmware upgrade starts: the directory the firmware is
     * downloaded into (AppConfig2.getDeviceName).
     */
    public static String getFtpRootPath(Context context) {
        return AppFileDir.getFilesDirPath(context);
    }
}
