// Stand-in for the update library's UpdateAppManager (com.vector.update_app), small but working: checkNewApp asks
// the update URL through the given HttpManager and hands the answer to the UpdateCallback; download fetches the
// offered APK into the app's cache through the same HttpManager.
package com.vector.update_app;

import android.app.Activity;

import com.vector.update_app.service.DownloadService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpdateAppManager {
    private final Activity mActivity;
    private final String mUpdateUrl;
    private final Map<String, String> mParams;
    private final HttpManager mHttpManager;
    private UpdateAppBean mUpdateApp;

    private UpdateAppManager(Builder builder) {
        mActivity = builder.activity;
        mUpdateUrl = builder.updateUrl;
        mParams = builder.params;
        mHttpManager = builder.httpManager;
    }

    public void checkNewApp(final UpdateCallback callback) {
        mHttpManager.asyncGet(mUpdateUrl, mParams, new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                UpdateAppBean bean = callback.parseJson(result);
                if (bean != null && bean.isUpdate()) {
                    mUpdateApp = bean;
                    callback.hasNewApp(bean, UpdateAppManager.this);
                } else {
                    callback.noNewApp("no new version");
                }
            }

            @Override
            public void onError(String error) {
                callback.noNewApp(error);
            }
        });
    }

    /** Downloads the APK of the version found by checkNewApp into <cache>/update/. */
    public void download(final DownloadService.DownloadCallback callback) {
        String url = mUpdateApp.getApkFileUrl();
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        if (name.isEmpty()) {
            name = "update.apk";
        }
        File dir = new File(mActivity.getCacheDir(), "update");
        dir.mkdirs();
        callback.onStart();
        mHttpManager.download(url, dir.getAbsolutePath(), name, new HttpManager.FileCallback() {
            private long mMax = -1;

            @Override
            public void onProgress(float progress, long total) {
                if (total != mMax) {
                    mMax = total;
                    callback.setMax(total);
                }
                callback.onProgress(progress, total);
            }

            @Override
            public void onResponse(File file) {
                callback.onFinish(file);
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }
        });
    }

    public static class Builder {
        private Activity activity;
        private String updateUrl;
        private Map<String, String> params = new HashMap<>();
        private HttpManager httpManager;
        private int topPic;
        private int themeColor;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        /** Art for the library's own dialog, which this app does not use (it shows its own). */
        public Builder setTopPic(int topPic) {
            this.topPic = topPic;
            return this;
        }

        /** Colour for the library's own dialog, which this app does not use. */
        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
