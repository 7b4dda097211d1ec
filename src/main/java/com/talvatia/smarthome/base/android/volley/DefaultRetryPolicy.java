/*
 * Holds a request's timeout and retry settings: the starting timeout in milliseconds, the maximum
 * retry count and a backoff multiplier. Only the constructors set them.
 */
package com.talvatia.smarthome.base.android.volley;

public final class DefaultRetryPolicy implements RetryPolicy {

    /**
     * 当前的超时时间
     */
    private int currentTimeoutMs;

    private final int maxNumRetries;

    private final float backoffMultiplier;


    public DefaultRetryPolicy() {
        // Defaults: a 5500 ms timeout, one retry and a multiplier of 1.
        this(5500, 1, 1f);
    }

    /**
     * 构造函数
     *
     * @param initialTimeoutMs  默认的超时时间
     * @param maxNumRetries     最大的重试次数
     * @param backoffMultiplier 重试退避乘数
     */
    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.currentTimeoutMs = initialTimeoutMs;
        this.maxNumRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

}
