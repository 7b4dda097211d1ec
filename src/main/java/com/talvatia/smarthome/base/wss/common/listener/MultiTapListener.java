/*
 * Touch listener that counts each ACTION_DOWN as a tap and stores each tap's time in an array
 * sized to the threshold. It calls OnMultiTapListener when the run of taps reaches the threshold,
 * then starts counting again from zero.
 */
package com.talvatia.smarthome.base.wss.common.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * Notifies the listener after six taps, each within 500 ms of the previous one.
 */
public final class MultiTapListener implements View.OnTouchListener {

    private OnMultiTapListener listener;

    private long[] tapTimes;

    private int tapThreshold, tapCount = 0;


    public MultiTapListener(OnMultiTapListener onMultiTapListener) {

        listener = onMultiTapListener;
        tapThreshold = 6;
        tapTimes = new long[tapThreshold];
    }


    public interface OnMultiTapListener {

        void onMultiTap();
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            tapCount++;

            if (tapCount == 1) {

                tapTimes[0] = System.currentTimeMillis();

            } else if (tapCount > 1) {

                long currentTime = System.currentTimeMillis();

                // Tap k is stored at index k-1 and compared with the tap before it at index k-2. A
                // gap of 500 ms or more restarts the run with this tap as the first one. For
                // example, downs at 0, 300, 600 and 1200 ms give counts 1, 2, 3, then 1.
                if (currentTime - tapTimes[tapCount - 2] < 500) {

                    tapTimes[tapCount - 1] = currentTime;

                } else {

                    tapCount = 1;
                    tapTimes[0] = System.currentTimeMillis();
                }
            }

            if (tapCount == tapThreshold) {

                if (listener != null) {

                    listener.onMultiTap();
                }

                tapCount = 0;
            }
        }

        // Returning true consumes every touch event, moves and ups included, so the view's own
        // touch handling does not receive them.
        return true;
    }

}
