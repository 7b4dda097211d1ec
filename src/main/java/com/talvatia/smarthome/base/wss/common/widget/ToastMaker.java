package com.talvatia.smarthome.base.wss.common.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Makes the app's toasts. Built on the application context, so a toast may outlive the screen
 * that asked for it.
 */
public final class ToastMaker {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context.getApplicationContext(), text, duration);
    }
}
