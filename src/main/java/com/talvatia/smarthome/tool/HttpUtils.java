/*
 * Posts URL-encoded forms on a shared OkHttp client and delivers each outcome to a Callback2
 * through a Handler. createClient must run first, since postForm uses the static client directly.
 * The part of each Set-Cookie header before its first ';' is kept in a static field and sent with
 * later requests.
 */
package com.talvatia.smarthome.tool;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class HttpUtils {

    public static OkHttpClient client;
    /**
     * Starts empty, so the first request sends an empty Cookie header.
     */
    static String cookie = "";
    static Callback2 callback;

    public static void createClient() {
        // With redirects off, a 302 reaches onResponse and its Location header can be read there.
        client = new OkHttpClient().newBuilder()
                .followRedirects(false)
                .followSslRedirects(false)
                .connectTimeout(10, TimeUnit.SECONDS)//表示连接超时的时间
                .readTimeout(20, TimeUnit.SECONDS)//读取超时的时间
                .build();
    }

    public static void postForm(String url, Map<String, Object> map, final Callback2 callback) {

        HttpUtils.callback =callback;

        FormBody.Builder builder = new FormBody.Builder();
        if (map.size() > 0) {
            for (String key : map.keySet()) {
                // A null value is sent as the text null. addEncoded sends keys and values as
                // given, so they must already be URL-encoded.
                builder.addEncoded(key, "" + map.get(key));
            }
        }

        FormBody formBody = builder.build();

        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .addHeader("Cookie", cookie)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3")
                .addHeader("Accept-Language", "zh-CN,zh;q=0.9")
                .addHeader("Cache-Control", "max-age=0")
                .build();

        // OkHttp calls back on a background thread, so results travel to handler as Messages.
        client.newCall(request).enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Message message=new Message();
                String localizedMessage = e.getLocalizedMessage();
                message.what=2;
                message.obj=new Object[]{callback, localizedMessage};
                // arg1=-1 marks a network error, since no HTTP status exists.
                message.arg1=-1;
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Message message=new Message();
                if(response!=null){
                    String setCookie = response.header("Set-Cookie");
                    String location = response.header("Location");
                    if(setCookie!=null&&setCookie.contains(";")){
                        // For "sid=ab; Path=/" this stores "sid=ab". A header without ';' leaves
                        // the stored cookie unchanged.
                        HttpUtils.cookie = setCookie.split(";")[0];
                    }
                    // 2xx and 302 go to onSuccess with the Location header, which may be null. Any
                    // other status, such as 404, goes to onFailure.
                    if(response.isSuccessful()||response.code()==302){
                        message.what=1;
                    }else{
                        message.what=2;
                    }

                    message.obj=new Object[]{callback, location};
                    message.arg1=response.code();
                    handler.sendMessage(message);
                    response.close();
                }
            }
        });

    }

    /**
     * The no-argument constructor ties it to the Looper of the thread that first loads HttpUtils,
     * and the callbacks then run on that thread.
     */
    static Handler handler=new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Object obj = msg.obj;
            if (obj instanceof Object[]) {
                // The callback is taken from the message, so overlapping requests each reach their
                // own callback even though they share the static field.
                HttpUtils.callback = (Callback2) ((Object[]) obj)[0];
                obj = ((Object[]) obj)[1];
            }
            String location= (String) obj;
            int code=msg.arg1;
            switch (msg.what){
                case 1:
                    HttpUtils.callback.onSuccess(location);
                    break;
                case 2:
                    HttpUtils.callback.onFailure(code,location);
                    break;
                case 3:
                    HttpUtils.callback.onSuccess(location);
                    break;
                case 4:
                    HttpUtils.callback.onFailure(code,location);
                    break;
                case 5:
                    HttpUtils.callback.onSuccess(location);
                    break;
                case 6:
                    HttpUtils.callback.onFailure(code,location);
                    break;
            }
        }
    };

    /**
     * status is the HTTP code or -1, and result is the Location header or the exception message.
     */
    public interface Callback2{
        void onFailure(int status,String result);
        void onSuccess(String url);
    }
}
