/*
 * Builds the path of an app-specific files folder as a string ending in "/files/", preferring
 * external storage when it is mounted and falling back to the app's cache directory otherwise.
 */
package com.talvatia.smarthome.base.wss.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class AppFileDir {
    public static String getFilesDirPath(Context context) {
        String diskCacheDir;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // For package name pkg this gives the external storage root plus /Android/data/pkg;
            // only that folder is created here, never the trailing /files one.
            diskCacheDir = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName();
            File file = new File(diskCacheDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            File cacheDirectory = context.getCacheDir();
            if (cacheDirectory.exists()) {
                diskCacheDir = cacheDirectory.getAbsolutePath();
            } else {
                diskCacheDir = null;
            }
        }
        return diskCacheDir + "/files" + "/";
    }
}
