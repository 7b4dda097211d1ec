package com.cmcc.hmjz;

import android.app.Application;
import android.content.Context;

import com.facebook.react.bridge.ReactContext;
import com.soltanex.MainApplication;

/**
 * Application-wide holders for the bridge code: the application (set at start) and the React
 * context that events to JS go to (taken by init once the JS side reports a page loaded).
 */
public class AppContext {
    private static Application application;
    private static MainApplication reactApplication;
    private static ReactContext reactContext;

    public static void setApplication(Application app) {
        application = app;
    }

    public static void setReactApplication(MainApplication app) {
        reactApplication = app;
    }

    /** Takes the current React context of app's host; called when a React page has loaded. */
    public static void init(MainApplication app) {
        reactApplication = app;
        reactContext = app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    public static Context getContext() {
        return application;
    }

    /**
     * The context kept by init, or else the host's current one; null while no React instance
     * runs.
     */
    public static ReactContext getReactContext() {
        if (reactContext == null && reactApplication != null) {
            return reactApplication.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        }
        return reactContext;
    }
}
