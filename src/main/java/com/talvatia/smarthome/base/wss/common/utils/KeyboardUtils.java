/*
 * Hides the soft keyboard attached to a view's window.
 */
package com.talvatia.smarthome.base.wss.common.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtils {

    public static void hideKeyboard(final View view) {
        // The view must not be null, since its context is read first; flags 0 asks for the
        // keyboard to be hidden with no conditions.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
