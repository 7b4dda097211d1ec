/*
 * Holds the one OkHttpClient used for uploads and builds the multipart form bodies they send. Form
 * fields are added before file parts, each group in list order.
 */
package com.talvatia.smarthome.base.wss.common.utils.upload.client;

import com.talvatia.smarthome.base.wss.common.model.RequestData;

import java.io.File;
import java.net.URLConnection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public final class UploadClient {
    private static OkHttpClient client;

    /**
     * Built lazily on first use; the method is synchronized so concurrent first calls still share
     * one client, and each timeout is 120 seconds.
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            //创建OkHttpClient对象
            OkHttpClient.Builder ClientBuilder = new OkHttpClient.Builder();
            ClientBuilder.connectTimeout(120, TimeUnit.SECONDS);
            ClientBuilder.readTimeout(120, TimeUnit.SECONDS);
            ClientBuilder.writeTimeout(120, TimeUnit.SECONDS);

            client = ClientBuilder.build();
        }

        return client;
    }

    //动态添加不同的参数
    public static RequestBody buildMultipartBody(List<RequestData> files,
                                                  List<RequestData> params) {

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        if (params != null) {
            for (int i = 0; i < params.size(); i++) {
                RequestData item = params.get(i);
                if (item != null) {
                    // Null entries are skipped, and a null value is sent as the text null because
                    // String.valueOf turns it into that string.
                    builder.addFormDataPart(item.getKey(),
                            String.valueOf(item.getValue()));
                }
            }
        }

        if (files != null) {
            for (int j = 0; j < files.size(); j++) {
                // The value is taken as a file path; the part's file name is its last segment, so
                // /sdcard/pics/a.png is sent as a.png.
                File file = new File(files.get(j).getValue() + "");
                String fileName = file.getName();
                String fileType = URLConnection.getFileNameMap().getContentTypeFor(fileName);
                // The MIME type is looked up from the file name's extension; an unknown extension
                // falls back to application/octet-stream.
                if (fileType == null) {
                    fileType = "application/octet-stream";
                }

                RequestBody fileBody = RequestBody.create(MediaType.parse(fileType), file);
                builder.addFormDataPart(files.get(j).getKey(), file.getName(), fileBody);
            }
        }

        return builder.build();
    }

}
