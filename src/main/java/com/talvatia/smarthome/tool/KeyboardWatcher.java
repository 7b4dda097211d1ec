package com.talvatia.smarthome.tool;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public final class KeyboardWatcher {

    OnKeyboardShownListener listener;
    View keyboardListener;
    int previousHeight;

    public KeyboardWatcher(Activity activity) {
        keyboardListener = activity.getWindow().getDecorView();
        keyboardListener.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        keyboardListener.getWindowVisibleDisplayFrame(rect);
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
                        delta = height - previousHeight;
                        if (delta > 200) {
                            if (listener != null) {
                                listener.onKeyboardShown();
                            }

                            previousHeight = height;
                        }
                    }
                });
    }

    public interface OnKeyboardShownListener {
        void onKeyboardShown();
    }

    public final void setOnSoftKeyBoardChangeListener(OnKeyboardShownListener listener) {
        this.listener = listener;
    }
}
