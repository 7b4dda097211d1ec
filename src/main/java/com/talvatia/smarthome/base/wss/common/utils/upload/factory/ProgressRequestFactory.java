/*
 * Wraps a request body in a ProgressRequestBody so its writes report progress to the given
 * listener, while the wrapper passes the body's content type and length through from the wrapped
 * body.
 */
package com.talvatia.smarthome.base.wss.common.utils.upload.factory;

import com.talvatia.smarthome.base.wss.common.utils.upload.body.ProgressRequestBody;
import com.talvatia.smarthome.base.wss.common.utils.upload.listener.ProgressListener;

import okhttp3.RequestBody;

public final class ProgressRequestFactory {
    /**
     * 创建一个RequestBody
     *
     * @param requestBody      okhttp默认包装的RequestBody
     * @param progressListener 进度回调接口
     */
    public static ProgressRequestBody createProgressBody(final RequestBody requestBody,
                                                             final ProgressListener progressListener) {
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestBody, progressListener);
        return progressRequestBody;
    }
}
