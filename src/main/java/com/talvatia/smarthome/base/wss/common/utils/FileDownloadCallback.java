/*
 * Saves an OkHttp response body to a file and reports the result once through an
 * OkHttpUtils.DownloadCallback; OkHttp calls these methods on its own worker thread, so the
 * callback also runs off the main thread.
 */
package com.talvatia.smarthome.base.wss.common.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * OkHttp callback that streams the response body into dirPath/fileName, then calls
 * callback.onComplete(), or callback.onFailure() when the request or the copy fails.
 */
public final class FileDownloadCallback implements Callback {

    final OkHttpUtils utils;
    final OkHttpUtils.DownloadCallback callback;
    final String dirPath;
    final String fileName;

    public FileDownloadCallback(
            OkHttpUtils utils,
            OkHttpUtils.DownloadCallback callback,
            String dirPath,
            String fileName
    ) {
        this.utils = utils;
        this.callback = callback;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // A network-level failure passes only the exception's localized message, which may be
        // null.
        callback.onFailure(e.getLocalizedMessage());
    }

    @Override
    public final void onResponse(Call call, Response response) {
        InputStream is = null;
        // The body is copied in 2048-byte chunks, so memory use stays fixed whatever the file
        // size.
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        File dir = new File(dirPath);
        // The folder is created outside the try; if creation fails, opening the stream below
        // throws and is reported through onFailure.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        try {
            is = response.body().byteStream();
            long total = response.body().contentLength();
            // An existing file with the same name is truncated and overwritten; after a failed
            // copy, the bytes already written stay on disk.
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            // Reached only after every byte is written and flushed; any exception before this
            // goes to onFailure instead.
            callback.onComplete();
        } catch (Exception e) {
            callback.onFailure(e.getLocalizedMessage());
        } finally {
            // Both streams are closed in every case, and close errors are dropped so they cannot
            // replace the outcome already reported.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
