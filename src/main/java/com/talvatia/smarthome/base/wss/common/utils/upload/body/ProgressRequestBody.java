package com.talvatia.smarthome.base.wss.common.utils.upload.body;

import com.talvatia.smarthome.base.wss.common.utils.upload.listener.ProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;

/*
 * 包装OkHttp的请求体
 * 调用静态工厂ProgressRequestFactory实例化该类
 */

public final class ProgressRequestBody extends RequestBody {
    // 实际的待包装请求体
    private final RequestBody delegate;
    // 进度回调接口
    final ProgressListener listener;

    /**
     * 构造函数，赋值
     *
     * @param delegate 待包装的请求体
     * @param listener 回调接口
     */
    public ProgressRequestBody(RequestBody delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    /**
     * 重写调用实际的请求体的contentType
     *
     * @return MediaType
     */
    @Override
    public final MediaType contentType() {
        // The content type comes from the wrapped body, so the request headers match what is
        // actually written.
        return delegate.contentType();
    }

    /**
     * 重写调用实际的请求体的contentLength
     *
     * @return contentLength
     * @throws IOException
     */
    @Override
    public final long contentLength() throws IOException {
        // CountingSink compares its running total against this length to decide when done is true.
        return delegate.contentLength();
    }

    /**
     * 重写进行写入
     *
     * @param sink sink
     * @throws IOException
     */
    @Override
    public final void writeTo(BufferedSink sink) throws IOException {
        // Every chunk the delegate writes passes through CountingSink. The wrapping sink is built
        // for each write, so a second write (a retry or a redirect) goes to its own sink and counts
        // from zero.
        BufferedSink bufferedSink = Okio.buffer(new CountingSink(this, sink));
        delegate.writeTo(bufferedSink);
        // 必须调用flush，否则最后一部分数据可能不会被写入
        bufferedSink.flush();
    }

}
