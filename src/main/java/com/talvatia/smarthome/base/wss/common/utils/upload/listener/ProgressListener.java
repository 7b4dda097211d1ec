/*
 * Receives the running byte count of a request body as it is written.
 */
package com.talvatia.smarthome.base.wss.common.utils.upload.listener;

/**
 * 请求体写入进度回调，在写入线程中调用
 */
public interface ProgressListener {

    void onBytesWritten(long bytesWrite, long contentLength, boolean done);
}
