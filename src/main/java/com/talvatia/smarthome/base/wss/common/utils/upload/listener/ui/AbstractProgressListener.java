/*
 * Turns raw write progress from the network thread into start, progress and finish calls on the
 * main thread. onBytesWritten only posts messages; the handler then runs the three hook methods,
 * and only onProgress must be supplied by subclasses.
 */
package com.talvatia.smarthome.base.wss.common.utils.upload.listener.ui;

import android.os.Handler;
import android.os.Message;

import com.talvatia.smarthome.base.wss.common.utils.upload.listener.ProgressListener;
import com.talvatia.smarthome.base.wss.common.utils.upload.listener.ui.handler.ProgressHandler;
import com.talvatia.smarthome.base.wss.common.utils.upload.listener.ui.model.ProgressInfo;

public abstract class AbstractProgressListener implements ProgressListener {


    /**
     * ListenerDispatcher is static and holds this listener weakly, so pending messages are dropped
     * if the listener has been collected.
     */
    private final Handler handler = new ListenerDispatcher(this);
    /**
     * Never reset, so a listener reused for a second write gets no second start message.
     */
    private boolean started = false;


    @Override
    public final void onBytesWritten(long currentBytes, long contentLength, boolean done) {
        Message message;
        // 首次回调时先发送开始消息
        if (!started) {
            started = true;
            message = Message.obtain();
            message.obj = new ProgressInfo(currentBytes, contentLength, done);
            // Codes 2, 1 and 3 mean start, progress and finish and must match the switch in
            // ProgressHandler; the start message is sent before the first progress message, so
            // onStart runs first.
            message.what = 2;
            handler.sendMessage(message);
        }
        message = Message.obtain();
        message.obj = new ProgressInfo(currentBytes, contentLength, done);
        message.what = 1;
        handler.sendMessage(message);

        // When a single chunk completes the write, the handler receives start, progress and finish
        // in that order, each with its own snapshot of the counts.
        if (done) {
            message = Message.obtain();
            message.obj = new ProgressInfo(currentBytes, contentLength, done);
            message.what = 3;
            handler.sendMessage(message);
        }

    }

    public abstract void onProgress(long currentBytes, long contentLength, boolean done);

    public void onStart(long currentBytes, long contentLength, boolean done) {

    }

    public void onFinish(long currentBytes, long contentLength, boolean done) {

    }

    private static final class ListenerDispatcher extends ProgressHandler {

        public ListenerDispatcher(AbstractProgressListener listener) {
            super(listener);
        }

        @Override
        public final void dispatchStart(AbstractProgressListener listener, long currentBytes,
                                        long contentLength, boolean done) {
            if (listener != null) {
                listener.onStart(currentBytes, contentLength, done);
            }
        }

        @Override
        public final void dispatchProgress(AbstractProgressListener listener, long currentBytes,
                                           long contentLength, boolean done) {
            if (listener != null) {
                listener.onProgress(currentBytes, contentLength, done);
            }
        }

        @Override
        public final void dispatchFinish(AbstractProgressListener listener, long currentBytes,
                                         long contentLength, boolean done) {
            if (listener != null) {
                listener.onFinish(currentBytes, contentLength, done);
            }
        }
    }

}
