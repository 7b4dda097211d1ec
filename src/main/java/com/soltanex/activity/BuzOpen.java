/*
 * Chooses which activity shows a route, and before that sets the shared image asset path once per
 * process.
 */
package com.soltanex.activity;

import android.content.Context;

import com.cmcc.hmjz.utils.Logger;
import com.facebook.react.BundleManager;
import com.facebook.react.ReactInstanceManager;
import com.soltanex.MainApplication;
import com.soltanex.RnBundle;
import com.soltanex.ScriptLoadUtil;

import java.io.File;

public class BuzOpen {

    public static void open(Context context, RnBundle rnBundle) {
        if (rnBundle.buzId != 1000) {
            setImgPath();
        }
        boolean checkJSLoaded = rnBundle.checkJSLoaded;
        // BuzActivity is used only when debugging is off, the bundle is not yet loaded and
        // checkJSLoaded is true; with isLoaded true or checkJSLoaded false, for example, the page
        // opens in ExistsBuzActivity instead.
        if (!ScriptLoadUtil.MULTI_DEBUG && !BundleManager.getInstance().isLoaded(rnBundle) && checkJSLoaded) {
            BuzActivity.open(context, rnBundle);
        } else {
            ExistsBuzActivity.open(context, rnBundle);
        }
    }

    private static boolean hasSetted = false;

    private static void setImgPath() {
        if (ScriptLoadUtil.MULTI_DEBUG) {
            return;
        }
        if (hasSetted) {
            return;
        }
        hasSetted = true;
        Logger.d("initAssert");
        ReactInstanceManager reactInstanceManager = MainApplication.getReactApplication().getReactNativeHost().getReactInstanceManager();
        String path = "file://" + MainApplication.getContext().getFilesDir() + File.separator + "bundles" + File.separator + "buzResources" + File.separator;
        Logger.d("path2" + path);
        ScriptLoadUtil.setJsBundleAssetPath(reactInstanceManager.getCurrentReactContext(), path);
    }
}
