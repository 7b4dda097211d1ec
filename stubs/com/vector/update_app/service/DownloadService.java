// Stand-in for the update library's DownloadService; only its DownloadCallback is used (the download itself runs
// through UpdateAppManager.download and the app's HttpManager).
package com.vector.update_app.service;

import java.io.File;

public class DownloadService {

    public interface DownloadCallback {
        void onStart();

        /** progress runs from 0 to 1. */
        void onProgress(float progress, long total);

        void setMax(long total);

        /** true: the caller installs the file itself (the library would install it on false; this stand-in does not). */
        boolean onFinish(File file);

        void onError(String msg);

        boolean onInstallAppAndAppOnForeground(File file);
    }
}
