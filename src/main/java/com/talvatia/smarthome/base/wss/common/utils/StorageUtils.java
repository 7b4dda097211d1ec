package com.talvatia.smarthome.base.wss.common.utils;

import java.io.File;

/**
 * Storage folders under StoragePaths.appRoot.
 */
public final class StorageUtils {

    /**
     * The crash-log folder (appRoot/log), created if absent.
     */
    public static File getLogDir() {
        File dir = new File(StoragePaths.appRoot, "log");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
