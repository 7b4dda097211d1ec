/*
 * Lazily builds one SpeedResultCache over the SpeedResultData DAO, taken from the SpeedDbManager
 * singleton opened with the application context, and then reuses it.
 */
package com.talvatia.smarthome.cache.store;

import com.talvatia.smarthome.base.ActivityStack;

public final class SpeedCacheHolder {
    private static SpeedCacheHolder sInstance;
    private SpeedResultCache cache;

    /**
     * The first call creates the cache, which opens the database through SpeedDbManager. Later
     * calls return the same instance. The check is not synchronized.
     */
    public SpeedResultCache getCache() {
        if (cache == null) {
            cache = new SpeedResultCache(SpeedDbManager.getInstance(ActivityStack.getApplication()).getDaoSession().speedResultDataDao);
        }
        return cache;
    }

}
