/*
 * Builds the app's storage paths under external storage once, at class load. Hands out the
 * download and cache directories, creating them on request.
 */
package com.talvatia.smarthome.base.wss.common.utils;

import android.os.Environment;

import java.io.File;

public final class StoragePaths {

    public static final String externalRoot;
    public static final String appRoot;
    public static final String cacheDir;
    public static final String downloadDir;
    static {
        // Concatenating with an empty string turns the File into its path text.
        externalRoot = Environment.getExternalStorageDirectory() + "";
        appRoot = externalRoot + "/GTCS";
        cacheDir = appRoot + "/filecache/";
        downloadDir = appRoot + "/filedown/";
    }

    public static String getDownloadDir(){
        String path = "";
        String sdcardState = Environment.getExternalStorageState();
        // When external storage is not mounted, the method returns an empty string instead of the
        // directory.
        if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
            path = downloadDir;
        }

        ensureDirExists(path);
        return path;
    }

    public static String getCacheDir(){
        String path = "";
        String sdcardState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
            path = cacheDir;
        }

        ensureDirExists(path);
        return path;

    }

    private static void ensureDirExists(String path){
        File fPath = new File(path);
        if(!fPath.exists()){
            // mkdirs also creates missing parents, such as the app root.
            fPath.mkdirs();
        }
    }

}
