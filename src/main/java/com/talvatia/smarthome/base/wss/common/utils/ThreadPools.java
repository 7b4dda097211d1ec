/*
 * Holds four shared executors built by init. getCachedPool returns null until init has run, and
 * each init call replaces all four pools with new ones.
 */
package com.talvatia.smarthome.base.wss.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 线程池管理工具
 */
public final class ThreadPools {

    /**
     * 缓存线程池
     */
    private static ExecutorService cachedPool;
    /**
     * 固定线程池 3个
     */
    private static ExecutorService fixedPool;
    /**
     * 计时器线程池 3个
     */
    private static ScheduledExecutorService scheduledPool;
    /**
     * 单线程的线程池
     */
    private static ExecutorService singlePool;

    public static void init(){
        cachedPool = Executors.newCachedThreadPool();
        fixedPool = Executors.newFixedThreadPool(3);
        scheduledPool = Executors.newScheduledThreadPool(3);
        singlePool = Executors.newSingleThreadExecutor();
    }

    /**
     * Every caller gets the same cached pool, which adds threads as tasks arrive and reuses idle
     * ones.
     */
    public static ExecutorService getCachedPool() {
        return cachedPool;
    }
}
