package com.talvatia.smarthome.base.wss.common.utils;

import android.content.Context;
import android.util.Log;

/**
 * The outermost uncaught-exception handler (installed by Options.init): logs the crash and hands
 * it on to defaultHandler, the handler that was installed before it.
 */
public final class GlobalCrashHandler implements Thread.UncaughtExceptionHandler {

    private static GlobalCrashHandler instance;

    public Context context;

    public Thread.UncaughtExceptionHandler defaultHandler;

    private GlobalCrashHandler() {
    }

    public static synchronized GlobalCrashHandler getInstance() {
        if (instance == null) {
            instance = new GlobalCrashHandler();
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("GlobalCrashHandler", "uncaught exception in " + thread.getName(), throwable);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
