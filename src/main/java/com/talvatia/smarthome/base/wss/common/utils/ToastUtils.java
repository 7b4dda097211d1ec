/*
 * Shows a short platform toast with the given text, with no null or empty check.
 */
package com.talvatia.smarthome.base.wss.common.utils;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {

    public static void showToast(Context context, String tips) {
        Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
    }

}
