/*
 * Base request type. Each instance keeps its URL, which also serves as its cache key, along with
 * an error listener, a retry policy, cache and cancel flags, and a traffic tag taken from the
 * URL's host. RequestQueue sets sequenceNumber and requestQueue when the request is added, and
 * compareTo uses the priority and that number to order requests.
 */
package com.talvatia.smarthome.base.android.volley;

import android.net.Uri;
import android.text.TextUtils;

public abstract class Request2<T> implements Comparable {

    private final Response2.ErrorListener errorListener;

    /**
     * 序列号
     */
    Integer sequenceNumber;

    protected RetryPolicy retryPolicy;

    /**
     * 当前请求的缓存Key
     */
    final String url;

    /**
     * 当前请求的流量TAG
     */
    private final int trafficStatsTag;

    /**
     * 是否应该缓存标识
     */
    boolean shouldCache;

    /**
     * 是否有被取消
     */
    public boolean canceled;

    /**
     * 是否已经传递
     */
    private boolean responseDelivered;

    /**
     * 当前请求的缓存数据
     */
    private VolleyConstants.Placeholder cacheEntry;

    /**
     * 默认的流量TAG
     */
    private final int defaultTrafficStatsTag;

    RequestQueue requestQueue;

    /**
     * Created only if VolleyLog.MarkerLog.ENABLED is true when the request is built, and null
     * otherwise. RequestQueue checks the same flag before adding events.
     */
    final VolleyLog.MarkerLog eventLog = VolleyLog.MarkerLog.ENABLED ? new VolleyLog.MarkerLog() : null;

    public Request2(String url, Response2.ErrorListener errorListener) {
        int tag = 0;
        this.cacheEntry = null;
        this.shouldCache = true;
        this.canceled = false;
        this.responseDelivered = false;
        this.url = url;
        this.errorListener = errorListener;
        this.retryPolicy = new DefaultRetryPolicy();
        defaultTrafficStatsTag = 0;
        // 以URL的host哈希值作为流量TAG
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String host = uri.getHost();
                if (host != null) {
                    tag = host.hashCode();
                }
            }
        }
        this.trafficStatsTag = tag;
    }

    public Priority getPriority() {
        return Priority.NORMAL;
    }

    @Override
    public int compareTo(Object o) {
        Request2 other = (Request2) o;
        Priority left = this.getPriority();
        Priority right = other.getPriority();
        // Higher priority sorts first: this HIGH (ordinal 2) against NORMAL (1) gives 1 - 2 = -1.
        // At equal priority, the lower sequence number sorts first, so 3 against 5 gives -2. Both
        // requests need sequenceNumber set by RequestQueue.add, because unboxing a null Integer
        // throws.
        return left == right ? this.sequenceNumber - other.sequenceNumber : right.ordinal() - left.ordinal();
    }

    @Override
    public String toString() {
        // A request that is not canceled, with no host, prints like "[ ] url 0x0 NORMAL 4"; [X]
        // marks a canceled one.
        String trafficStatsTag = "0x" + Integer.toHexString(this.trafficStatsTag);
        return (this.canceled ? "[X] " : "[ ] ") + this.url + " " + trafficStatsTag + " " + this.getPriority() + " " + this.sequenceNumber;
    }


    /**
     * 用于处理请求的优先级
     */
    public enum Priority {

        /**
         * 低优先级
         */
        LOW,

        /**
         * 普通优先级
         */
        NORMAL,

        /**
         * 高优先级
         */
        HIGH,

        /**
         * 立即优先级
         */
        IMMEDIATE
    }
}
