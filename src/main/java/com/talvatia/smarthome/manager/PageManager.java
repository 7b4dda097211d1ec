package com.talvatia.smarthome.manager;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Keeps the page (activity) it is attached to, without keeping it alive.
 */
public class PageManager {

    private WeakReference<Activity> page;

    public void attach(Activity activity) {
        page = new WeakReference<>(activity);
    }
}
