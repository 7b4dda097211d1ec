package com.cmcc.hmjz.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs code on the main (UI) thread: at once when already there, else posted.
 */
public class HandlerUtil {
    private static final HandlerUtil instance = new HandlerUtil();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static HandlerUtil getInstance() {
        return instance;
    }

    public void run(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
