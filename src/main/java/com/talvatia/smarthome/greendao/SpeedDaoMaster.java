/*
 * greenDAO master for schema version 1, which knows a single DAO class, SpeedResultDataDao. The
 * open helper creates that table on a new database. On any version change it drops the table and
 * recreates it, so stored rows are lost. The constructor registers the DAO so that each session
 * can build its own DaoConfig copy from daoConfigMap. newDaoSession uses the Session identity
 * scope, and newSession(type) lets the caller choose the scope.
 */
package com.talvatia.smarthome.greendao;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public final class SpeedDaoMaster extends AbstractDaoMaster {

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db) {
        SpeedResultDataDao.createTable(db);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db) {
        SpeedResultDataDao.dropTable(db);
    }

    public static abstract class SpeedOpenHelperBase extends DatabaseOpenHelper {
        public SpeedOpenHelperBase(Context context, String name) {
            // SCHEMA_VERSION is given to the open helper, so a database stored at another version
            // triggers onUpgrade.
            super(context, name, null, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static final class SpeedOpenHelper extends SpeedOpenHelperBase {
        public SpeedOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public final void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // The table is dropped before onCreate recreates it. Reversing these two steps would
            // fail, because the table would still exist.
            dropAllTables(db);
            onCreate(db);
        }
    }

    /** Current schema version: 1. */
    public static final int SCHEMA_VERSION = 1;

    public SpeedDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration adds this DAO's config to daoConfigMap. SpeedDaoSession looks up that
        // entry, so an unregistered DAO could not be built.
        registerDaoClass(SpeedResultDataDao.class);
    }

    public final SpeedDaoSession newDaoSession() {
        // IdentityScopeType.Session caches entities by key, so within one session a repeated load
        // returns the same object.
        return new SpeedDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public final AbstractDaoSession newSession() {
        return newDaoSession();
    }

    @Override
    public final AbstractDaoSession newSession(IdentityScopeType type) {
        return new SpeedDaoSession(db, type, daoConfigMap);
    }

}
