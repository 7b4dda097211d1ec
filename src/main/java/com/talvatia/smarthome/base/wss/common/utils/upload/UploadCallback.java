/*
 * Uploads files and form fields as one multipart POST and turns the server's reply into one of
 * three result callbacks. upload builds the body with UploadClient and wraps it with
 * ProgressRequestFactory, so each written chunk reaches an AbstractProgressListener. It then
 * enqueues the call on the shared client, with this object as its OkHttp callback. The context,
 * listener and dialog are kept in fields because onFailure and onResponse run later on an OkHttp
 * thread. Both switch to the UI thread by casting the context to Activity, so callers must pass an
 * Activity.
 */
package com.talvatia.smarthome.base.wss.common.utils.upload;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.wss.common.model.RequestData;
import com.talvatia.smarthome.base.wss.common.model.UploadImageData;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.utils.JsonUtils;
import com.talvatia.smarthome.base.wss.common.utils.upload.client.UploadClient;
import com.talvatia.smarthome.base.wss.common.utils.upload.factory.ProgressRequestFactory;
import com.talvatia.smarthome.base.wss.common.utils.upload.listener.ui.AbstractProgressListener;
import com.talvatia.smarthome.base.wss.common.widget.dialog.LoadingDialogHelper;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Each upload call overwrites the three fields, so one instance serves one upload at a time; a
 * second upload started before the first answers would route both replies to the latest context
 * and listener.
 */
public final class UploadCallback implements Callback {
    LoadingDialogHelper progressDialog;
    Context context;
    ResultListener resultListener;

    /**
     * 上传图片
     *
     * @param context       上下文
     * @param showProgress  是否显示进度
     * @param url           服务器链接
     * @param files         文件参数
     * @param params        其它参数
     * @param resultListener  回调监听
     */
    public final void upload(final Context context, final boolean showProgress, String url,
                             List<RequestData> files, List<RequestData> params,
                             ResultListener resultListener) {
        this.context = context;
        this.resultListener = resultListener;
        // A dialog is created on every call but shown only when showProgress is true; the failure
        // and response handlers dismiss it only if it is showing.
        progressDialog = new LoadingDialogHelper(context);
        if (showProgress) {
            progressDialog.show();
        }

        // Its callbacks arrive on the main thread through the handler in AbstractProgressListener,
        // so they may touch the dialog directly; onStart fires once before the first progress
        // report, and onFinish after the report where done is true.
        AbstractProgressListener progressListener = new AbstractProgressListener() {
            @Override
            public final void onProgress(long currentBytes, long contentLength,
                                         boolean done) {
                Log.i("TAG", "bytesWrite:" + currentBytes);
                Log.i("TAG", "contentLength" + contentLength);
                // Integer percentage of bytes sent: for 512 of 2048 bytes, 512 * 100 / 2048 gives
                // 25, and the dialog text becomes the uploading string followed by 25%. Long
                // division truncates, so 2047 of 2048 bytes shows 99.
                long mProgress = ((currentBytes * 100) / contentLength);
                Log.i("TAG", mProgress + " % done ");
                Log.i("TAG", "done:" + done);
                Log.i("TAG", "================================");

                int progress = (int) (mProgress);
                if (showProgress) {
                    progressDialog.loadingText = context.getString(R.string.uploading) + progress + "%";
                }
            }

            @Override
            public void onStart(long currentBytes, long contentLength, boolean done) {
                super.onStart(currentBytes, contentLength, done);
                if (showProgress) {
                    progressDialog.loadingText = context.getString(R.string.uploading) + "0%";
                }
            }

            @Override
            public void onFinish(long currentBytes, long contentLength, boolean done) {
                super.onFinish(currentBytes, contentLength, done);
                if (showProgress) {
                    progressDialog.loadingText = context.getString(R.string.uploading) + "100%";
                }
            }
        };

        // The multipart body is wrapped so that OkHttp's writes pass through a counting sink,
        // which is what drives the listener above.
        Request request = new Request.Builder()
                .url(url)
                .post(ProgressRequestFactory.createProgressBody(UploadClient.buildMultipartBody(files,
                        params), progressListener))
                .build();
        // The call runs asynchronously; OkHttp reports back through onFailure or onResponse on one
        // of its own threads.
        UploadClient.getClient().newCall(request).enqueue(this);
    }

    @Override
    public final void onFailure(Call call, final IOException e) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // Runs on the UI thread; the dialog is dismissed only if it was shown, then a
                // short toast shows the failure string followed by the exception's message. The
                // result listener is not called on failure.
                if (progressDialog != null && progressDialog.showing) {
                    progressDialog.dismiss();
                }
                DialogUtils.showShortToast(context, context.getString(R.string.commit_fail_str) + e.getLocalizedMessage());
            }
        });
    }

    @Override
    public final void onResponse(Call call, final Response response) throws IOException {
        if (response != null && response.body() != null) {
            // The body is read here on the OkHttp thread because string() blocks until the whole
            // body has arrived; it also closes the body, so it can be read only once.
            final String body = response.body().string();

            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (progressDialog != null && progressDialog.showing) {
                        progressDialog.dismiss();
                    }

                    if (response != null) {
                        // 响应体为空时不回调
                        if (body != null && body.length() > 0) {
                            // A reply counts as success only when it parses and its code is 0; an
                            // unparsable reply or any other code yields onError with the
                            // add-failure string.
                            UploadImageData uploadImageData = JsonUtils.fromJson(body, UploadImageData.class);
                            if (uploadImageData != null) {
                                if (uploadImageData.getCode() == 0) {
                                    UploadImageData.DataBean data = uploadImageData.getData();
                                    if (data != null) {
                                        List<UploadImageData.DataBean.ImageBean> image = data.getImage();
                                        // A missing data object and an empty or null image list
                                        // both end in onNoImages, so on a non-empty body exactly
                                        // one of the three listener methods is called.
                                        if (image != null && image.size() > 0) {
                                            resultListener.onImages(image);
                                        } else {
                                            resultListener.onNoImages();
                                        }
                                    } else {
                                        resultListener.onNoImages();
                                    }
                                } else {
                                    resultListener.onError(context.getString(R.string.add_fail_str));
                                }
                            } else {
                                resultListener.onError(context.getString(R.string.add_fail_str));
                            }
                        }
                    } else {
                        resultListener.onError(context.getString(R.string.add_fail_str));
                    }
                }
            });
        } else {
            // With no body the listener is never called; only the send-failure toast is shown.
            DialogUtils.showShortToast(context, context.getString(R.string.send_fail));
        }
    }

    /**
     * Result callbacks, all invoked from the UI-thread runnable in onResponse.
     */
    public interface ResultListener {
        void onError(String error);

        void onNoImages();

        void onImages(List<UploadImageData.DataBean.ImageBean> images);
    }
}
