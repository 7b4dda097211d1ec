// Stand-in for the update library's HttpManager: the app supplies the HTTP client; callbacks come on the main thread.
package com.vector.update_app;

import java.io.File;
import java.util.Map;

public interface HttpManager {

    /** GET url with params as the query; the body text to callBack. */
    void asyncGet(String url, Map<String, String> params, Callback callBack);

    /** Fetches url into path/fileName, reporting progress (0..1) and the total size. */
    void download(String url, String path, String fileName, FileCallback callback);

    interface Callback {
        void onResponse(String result);

        void onError(String error);
    }

    interface FileCallback {
        void onProgress(float progress, long total);

        void onResponse(File file);

        void onError(String error);
    }
}
