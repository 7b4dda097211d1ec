/*
 * Process-wide access point to the speed database. getInstance creates a single manager.
 * getDaoSession then lazily opens the database, builds the DAO master and keeps one shared
 * session.
 */
package com.talvatia.smarthome.cache.store;

import android.content.Context;
import android.util.Log;

import com.talvatia.smarthome.base.wss.common.messages.DbConfig;
import com.talvatia.smarthome.greendao.SpeedDaoMaster;
import com.talvatia.smarthome.greendao.SpeedDaoSession;

public class SpeedDbManager {

    private SpeedDaoMaster.SpeedOpenHelper openHelper;
    private SpeedDaoMaster daoMaster;
    private SpeedDaoSession daoSession;
    private static SpeedDbManager sInstance;
    private Context context;

    /**
     * Double-checked locking creates the manager once. Only the context from the first call is
     * stored, and later arguments are ignored.
     */
    public static SpeedDbManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SpeedDbManager.class) {
                if (sInstance == null) {
                    sInstance = new SpeedDbManager(context);
                }
            }
        }
        return sInstance;
    }

    private SpeedDbManager(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that concurrent callers share one helper, master and session. Once the
     * session exists, it is returned without reopening the database.
     */
    public final synchronized SpeedDaoSession getDaoSession() {
        if (daoSession == null) {
            if (daoMaster == null) {
                if (context == null) {
                    Log.e("cccccccccc", "cccc");
                }
                // getWritableDb opens or creates the database file named by DbConfig.dbName. On
                // first creation this runs the helper's onCreate.
                openHelper = new SpeedDaoMaster.SpeedOpenHelper(context, DbConfig.dbName);
                daoMaster = new SpeedDaoMaster(openHelper.getWritableDb());
            }
            daoSession = daoMaster.newDaoSession();
        }
        return daoSession;
    }

}
