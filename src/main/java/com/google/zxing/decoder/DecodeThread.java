/*
 * Runs a dedicated looper thread that owns the frame decoder. The constructor builds the decode
 * hints: every format group, plus the callback for candidate points. run() creates the
 * DecodeHandler on this thread and releases the latch. getHandler() blocks callers until that has
 * happened.
 */
package com.google.zxing.decoder;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.decoder.DecodeFormats;
import com.talvatia.smarthome.activity.capture.CaptureActivity;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public final class DecodeThread extends Thread {

    private final CaptureActivity activity;
    private final Map<DecodeHintType, Object> hints;
    private Handler handler;
    /**
     * Count of one, released once the handler field is assigned in run().
     */
    private final CountDownLatch handlerInitLatch;

    public DecodeThread(CaptureActivity activity, ResultPointCallback resultPointCallback) {
        this.activity = activity;
        handlerInitLatch = new CountDownLatch(1);
        hints = new EnumMap<DecodeHintType, Object>(com.google.zxing.DecodeHintType.class);
        EnumSet<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        formats.addAll(DecodeFormats.PRODUCT_FORMATS);
        formats.addAll(DecodeFormats.INDUSTRIAL_FORMATS);
        formats.addAll(DecodeFormats.QR_CODE_FORMATS);
        formats.addAll(DecodeFormats.DATA_MATRIX_FORMATS);
        formats.addAll(DecodeFormats.AZTEC_FORMATS);
        formats.addAll(DecodeFormats.PDF417_FORMATS);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
    }

    /**
     * Blocks until run() has counted the latch down, so the thread must be started first or this
     * waits forever. If interrupted, it returns whatever the field holds, which may still be null.
     */
    public final Handler getHandler() {
        try {
            handlerInitLatch.await();
        } catch (InterruptedException ignored) {
        }
        return handler;
    }

    @Override
    public final void run() {
        // Must come before the handler is built, because a Handler binds to the current thread's
        // looper.
        Looper.prepare();
        handler = new DecodeHandler(activity, hints);
        handlerInitLatch.countDown();
        // Blocks here, handling messages, until the quit message makes DecodeHandler quit this
        // looper.
        Looper.loop();
    }
}
