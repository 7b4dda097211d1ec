package com.soltanex;

import android.content.Context;

import com.facebook.react.bridge.ReactContext;
import com.soltanex.utils.AppTimeHelper;

import java.io.File;

/**
 * Multi-bundle settings. Multi-debug (JS served by the developer's packager, every route in
 * ExistsBuzActivity) is switched by marker directories that changeDevMode creates: the "OPEN"
 * marker turns it on at the next start, the "CLOSE" marker off; with neither, BuildConfig decides.
 */
public class ScriptLoadUtil {

    public static boolean MULTI_DEBUG = BuildConfig.MULTI_DEBUG;

    /** Marker directory path with one %s for "OPEN" or "CLOSE"; set by initTagPath. */
    public static String MULTI_DEBUG_TAG_FILE;

    /** Directory that bundle images resolve against, once set (file://.../bundles/buzResources/). */
    public static String jsBundleAssetPath;

    public static void initTagPath(Context context) {
        MULTI_DEBUG_TAG_FILE = context.getFilesDir().getAbsolutePath() + File.separator + "multi_debug_%s";
        if (new File(String.format(MULTI_DEBUG_TAG_FILE, "OPEN")).exists()) {
            MULTI_DEBUG = true;
        } else if (new File(String.format(MULTI_DEBUG_TAG_FILE, "CLOSE")).exists()) {
            MULTI_DEBUG = false;
        }
        AppTimeHelper.log("initTagPath MULTI_DEBUG:" + MULTI_DEBUG);
    }

    /**
     * Points the image lookup of the running React instance at path. context is null while no
     * React page has started yet; the path is kept either way.
     */
    public static void setJsBundleAssetPath(ReactContext context, String path) {
        jsBundleAssetPath = path;
        AppTimeHelper.log("setJsBundleAssetPath " + path + " reactContext:" + context);
    }
}
