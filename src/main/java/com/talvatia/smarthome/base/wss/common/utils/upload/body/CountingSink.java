/*
 * Counts the bytes a ProgressRequestBody writes and reports the running total to its listener
 * after each chunk reaches the real sink.
 */
package com.talvatia.smarthome.base.wss.common.utils.upload.body;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

final class CountingSink extends ForwardingSink {
    long bytesWritten = 0;
    long totalLength = 0;
    final ProgressRequestBody body;

    CountingSink(ProgressRequestBody requestBody, Sink delegate) {
        super(delegate);
        this.body = requestBody;
    }

    @Override
    public final void write(Buffer source, long byteCount) throws IOException {
        super.write(source, byteCount);
        // done becomes true only when the running count equals this total, as after writes of 4000
        // and 96 against 4096.
        if (totalLength == 0) {
            totalLength = body.contentLength();
        }
        bytesWritten += byteCount;

        if (body.listener != null) {
            body.listener.onBytesWritten(bytesWritten, totalLength,
                    (bytesWritten == totalLength ? true : false));
        }
    }
}
