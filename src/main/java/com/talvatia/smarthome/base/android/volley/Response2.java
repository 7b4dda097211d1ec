package com.talvatia.smarthome.base.android.volley;

/**
 * 封装网络访问结果数据或携带错误
 *
 */
public final class Response2<T> {

    /** 接收请求结果的回调接口 */
    public interface Listener<T> {
    }


    /** 监听请求（访问）错误的回调接口 */
    public interface ErrorListener {
    }
}
