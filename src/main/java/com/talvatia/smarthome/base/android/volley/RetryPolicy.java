package com.talvatia.smarthome.base.android.volley;

/**
 * 定义每个请求的超时和重试策略
 *
 */
public interface RetryPolicy {
}
