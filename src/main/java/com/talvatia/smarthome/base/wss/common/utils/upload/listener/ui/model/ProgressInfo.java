package com.talvatia.smarthome.base.wss.common.utils.upload.listener.ui.model;

/**
 * One progress report carried from the upload thread to ProgressHandler on the main looper.
 */
public class ProgressInfo {

    private final long currentBytes;
    private final long contentLength;
    private final boolean done;

    public ProgressInfo(long currentBytes, long contentLength, boolean done) {
        this.currentBytes = currentBytes;
        this.contentLength = contentLength;
        this.done = done;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public long getContentLength() {
        return contentLength;
    }

    public boolean isDone() {
        return done;
    }
}
