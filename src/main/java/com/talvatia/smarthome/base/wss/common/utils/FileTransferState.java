/*
 * Mutable record of one file transfer's progress, limits, retry count, target and status code,
 * with public defaults and no checks on any of them.
 */
package com.talvatia.smarthome.base.wss.common.utils;

public final class FileTransferState {

    public long bytesReceived = 0;
    public long lastBytesReceived = 0;
    public long chunkSize = 1024;
    public long maxSize = 30 * 1024 * 1024;
    public int retryCount = 0;
    public String filePath = "";
    public String fileName = "";
    public int status = 0;
    public FileTransferState() {
    }
}
