/*
 * Accepts requests and routes each one into one of two priority queues ordered by
 * Request2.compareTo. Requests with caching off go straight to the network queue. Cacheable ones
 * go to the cache queue, unless a request with the same URL is already pending, in which case they
 * are held in waitingRequests under that URL. Every added request is also recorded in
 * currentRequests and numbered from a shared counter.
 */
package com.talvatia.smarthome.base.android.volley;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 请求队列
 */
public final class RequestQueue {

    /** 请求序列生成器的顺序号 */
    private AtomicInteger sequenceGenerator = new AtomicInteger();

    /** 缓存等待请求 */
    private Map<String, Queue<Request2<?>>> waitingRequests = new HashMap<String, Queue<Request2<?>>>();

    /** 当前请求 */
    private Set<Request2<?>> currentRequests = new HashSet<Request2<?>>();


    /** 1. 缓存请求队列 */
    private PriorityBlockingQueue<Request2<?>> cacheQueue = new PriorityBlockingQueue<Request2<?>>();

    /** 2. 网络请求队列 */
    private PriorityBlockingQueue<Request2<?>> networkQueue = new PriorityBlockingQueue<Request2<?>>();


    public final <T> Request2<T> add(Request2<T> request) {
        // 请求与当前队列相关联
        request.requestQueue = this;
        // currentRequests and waitingRequests are each locked on their own object, so add can run
        // from several threads.
        synchronized (currentRequests) {
            currentRequests.add(request);
        }
        /*
         * 步骤1：每个请求都需要进行一个序列号标记
         */
        request.sequenceNumber = sequenceGenerator.incrementAndGet();
        if (VolleyLog.MarkerLog.ENABLED) {
            request.eventLog.add("add-to-queue", Thread.currentThread().getId());
        }
        /*
         * 步骤2：
         * 如果不应该对本次请求进行缓存，则直接将请求添加到网络请求队列当中。否则通过以下步骤进行判断得到是否应该进行添加到缓存队列当中。
         */
        if (!request.shouldCache) {
            networkQueue.add(request);
            return request;
        }
        /*
         * 步骤3：
         * 相同缓存Key的请求已在处理中时，将本次请求放入等待队列；否则加入缓存队列。
         */
        synchronized (waitingRequests) {
            String cacheKey = request.url;
            // The key being present, even with a null value, marks the URL as in flight. For one
            // URL: the first add stores null and goes to cacheQueue; the second finds the key,
            // gets null and creates the list [r2]; the third appends, giving [r2, r3].
            if (waitingRequests.containsKey(cacheKey)) {
                /*
                 * 步骤一：
                 * 已有相同缓存Key的请求在处理中，取出其等待队列，为空时新建。
                 */
                Queue<Request2<?>> stagedRequests = waitingRequests.get(cacheKey);
                if (stagedRequests == null) {
                    stagedRequests = new LinkedList<Request2<?>>();
                }
                // 将该请求存入队列，再将这个队列保存到等待请求中
                stagedRequests.add(request);
                // Needed because a newly created list exists only locally until it is put into the
                // map.
                waitingRequests.put(cacheKey, stagedRequests);
                // 打印相应的日志
                if (VolleyLog.DEBUG) {
                    VolleyLog.debug("Request for cacheKey=%s is in flight, putting on hold.", cacheKey);
                }
            } else {

                /*
                 * 步骤二：
                 * 当前没有相同缓存Key的请求，存入null标记其正在处理，并加入缓存队列。
                 */
                waitingRequests.put(cacheKey, null);
                cacheQueue.add(request);
            }
            return request;
        }
    }


}
