/*
 * Reports the soft keyboard closing by checking the height of the window's visible frame on every
 * global layout. The first layout records a baseline. A drop of more than 200 pixels is stored
 * without notice, and a rise of more than 200 fires onKeyboardHidden. Smaller changes leave the
 * stored height alone.
 */
package com.talvatia.smarthome.tool;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public final class KeyboardWatcher {

    OnKeyboardHiddenListener listener;
    View decorView;
    /**
     * Zero means no layout has been measured yet.
     */
    int previousHeight;

    public KeyboardWatcher(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        decorView.getWindowVisibleDisplayFrame(rect);
                        int height = rect.height();
                        System.out.println(String.valueOf(height));

                        if (previousHeight == 0) {
                            previousHeight = height;
                            return;
                        } else if (previousHeight == height) {
                            return;
                        }
                        int delta = previousHeight - height;
                        if (delta > 200) {
                            previousHeight = height;
                            return;
                        }
                        // Example: a stored height of 1000 and a new height of 1800 give a rise of
                        // 800. The listener fires and 1800 becomes the stored height.
                        delta = height - previousHeight;
                        if (delta > 200) {
                            if (listener != null) {
                                listener.onKeyboardHidden();
                            }

                            previousHeight = height;
                        }
                    }
                });
    }

    public interface OnKeyboardHiddenListener {
        void onKeyboardHidden();
    }

    /**
     * A null listener is allowed; the layout callback then only updates the stored height.
     */
    public final void setOnSoftKeyBoardChangeListener(OnKeyboardHiddenListener listener) {
        this.listener = listener;
    }
}
