/*
 * Delivers progress messages to an AbstractProgressListener on the main thread, choosing start,
 * progress or finish by the message code. Subclasses supply the three dispatch methods; this class
 * unpacks the ProgressInfo and skips the call once the listener is gone.
 */
package com.talvatia.smarthome.base.wss.common.utils.upload.listener.ui.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talvatia.smarthome.base.wss.common.utils.upload.listener.ui.AbstractProgressListener;
import com.talvatia.smarthome.base.wss.common.utils.upload.listener.ui.model.ProgressInfo;

import java.lang.ref.WeakReference;

public abstract class ProgressHandler extends Handler {

    private final WeakReference<AbstractProgressListener> listenerRef;

    public ProgressHandler(AbstractProgressListener listener) {
        // Bound to the main looper, so handleMessage runs on the UI thread whatever thread sent
        // the message.
        super(Looper.getMainLooper());
        // A weak reference keeps queued messages from holding the listener alive; once it is
        // cleared, messages are dropped quietly.
        listenerRef = new WeakReference<AbstractProgressListener>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        AbstractProgressListener listener;
        // Code 1 is progress, 2 start and 3 finish, matching the codes AbstractProgressListener
        // sends; each case expects a ProgressInfo in obj.
        switch (msg.what) {
            case 1:
                listener = listenerRef.get();
                if (listener != null) {
                    ProgressInfo progressInfo = (ProgressInfo) msg.obj;
                    dispatchProgress(listener, progressInfo.getCurrentBytes(), progressInfo
                            .getContentLength(), progressInfo.isDone());
                }
                break;
            case 2:
                listener = listenerRef.get();
                if (listener != null) {
                    ProgressInfo progressInfo = (ProgressInfo) msg.obj;
                    dispatchStart(listener, progressInfo.getCurrentBytes(), progressInfo
                            .getContentLength(), progressInfo.isDone());
                }
                break;
            case 3:
                listener = listenerRef.get();
                if (listener != null) {
                    ProgressInfo progressInfo = (ProgressInfo) msg.obj;
                    dispatchFinish(listener, progressInfo.getCurrentBytes(), progressInfo
                            .getContentLength(), progressInfo.isDone());
                }
                break;
            default:
                // Any other code goes to Handler's default handling, so no dispatch method is
                // called.
                super.handleMessage(msg);
        }
    }

    /**
     * 开始上传/下载
     */
    public abstract void dispatchStart(AbstractProgressListener listener, long currentBytes,
                                       long contentLength, boolean done);

    /**
     * 正在上传/下载
     */
    public abstract void dispatchProgress(AbstractProgressListener listener, long currentBytes,
                                          long contentLength, boolean done);


    /**
     * 结束上传/下载
     */
    public abstract void dispatchFinish(AbstractProgressListener listener, long currentBytes,
                                        long contentLength, boolean done);


}
