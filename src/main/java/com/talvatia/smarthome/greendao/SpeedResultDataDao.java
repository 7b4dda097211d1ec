/*
 * Maps SpeedResultData objects to rows of the SPEED_RESULT_DATA table through greenDAO. Properties
 * gives each field an ordinal that matches its column position in the CREATE TABLE statement. Each
 * ordinal also sets the 1-based bind index (ordinal plus 1) and the cursor offset (offset plus
 * ordinal) used to read and write rows. The base AbstractDao calls bindValues to write a row,
 * readEntity to read one, and updateKeyAfterInsert to copy the generated _id back. The five
 * numeric columns are NOT NULL and read as primitives. The id and the five text columns may be
 * NULL and map to null.
 */
package com.talvatia.smarthome.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talvatia.smarthome.model.SpeedResultData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class SpeedResultDataDao extends AbstractDao<SpeedResultData, Long> {

    public static final String TABLENAME = "SPEED_RESULT_DATA";

    /**
     * Properties of entity SpeedResultData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties{
        /**
         * Ordinals 0 to 10 must stay in the same order as the table's columns. The reading and
         * binding code hard-codes those positions.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property wifiType = new Property(1, int.class, "wifiType", false, "WIFI_TYPE");
        public final static Property testTime = new Property(2, long.class, "testTime", false, "TEST_TIME");
        public final static Property downRate = new Property(3, double.class, "downRate", false, "DOWN_RATE");
        public final static Property upRate = new Property(4, double.class, "upRate", false, "UP_RATE");
        public final static Property delay = new Property(5, int.class, "delay", false, "DELAY");
        public final static Property ssid = new Property(6, String.class, "ssid", false, "SSID");
        public final static Property mac = new Property(7, String.class, "mac", false, "MAC");
        public final static Property ip = new Property(8, String.class, "ip", false, "IP");
        public final static Property phoneName = new Property(9, String.class, "phoneName", false, "PHONE_NAME");
        public final static Property company = new Property(10, String.class, "company", false, "COMPANY");
    }


    public SpeedResultDataDao(DaoConfig config, SpeedDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db) {
        StringBuilder constraint = new StringBuilder();

        // Column order here sets each cursor position, so adding or reordering columns means
        // updating the Properties ordinals, the bind indexes and the readEntity offsets together.
        db.execSQL("CREATE TABLE " + constraint + "\"SPEED_RESULT_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"WIFI_TYPE\" INTEGER NOT NULL ," + // 1: wifiType
                "\"TEST_TIME\" INTEGER NOT NULL ," + // 2: testTime
                "\"DOWN_RATE\" REAL NOT NULL ," + // 3: downRate
                "\"UP_RATE\" REAL NOT NULL ," + // 4: upRate
                "\"DELAY\" INTEGER NOT NULL ," + // 5: delay
                "\"SSID\" TEXT," + // 6: ssid
                "\"MAC\" TEXT," + // 7: mac
                "\"IP\" TEXT," + // 8: ip
                "\"PHONE_NAME\" TEXT," +// 9: phoneName
                "\"COMPANY\" TEXT);"); // 10: company

    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db) {
        StringBuilder sql = new StringBuilder();
        // IF EXISTS lets dropAllTables run on a database where the table was never created.
        sql.append("DROP TABLE IF EXISTS ").append("\"SPEED_RESULT_DATA\"");
        db.execSQL(sql.toString());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SpeedResultData entity) {
        // The statement is reused across entities, so clearing it first stops a null field from
        // keeping the previous entity's value. A parameter left unbound is written as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so AUTOINCREMENT assigns a new key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind index is ordinal plus 1; for example, wifiType has ordinal 1 and binds at 2.
        stmt.bindLong(2, entity.getWifiType());
        stmt.bindLong(3, entity.getTestTime());
        stmt.bindDouble(4, entity.getDownRate());
        stmt.bindDouble(5, entity.getUpRate());
        stmt.bindLong(6, entity.getDelay());

        String ssid = entity.getSsid();
        if (ssid != null) {
            stmt.bindString(7, ssid);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(8, mac);
        }

        String ip = entity.getIp();
        if (ip != null) {
            stmt.bindString(9, ip);
        }

        String phoneName = entity.getPhoneName();
        if (phoneName != null) {
            stmt.bindString(10, phoneName);
        }

        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(11, company);
        }

    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SpeedResultData entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getWifiType());
        stmt.bindLong(3, entity.getTestTime());
        stmt.bindDouble(4, entity.getDownRate());
        stmt.bindDouble(5, entity.getUpRate());
        stmt.bindLong(6, entity.getDelay());

        String ssid = entity.getSsid();
        if (ssid != null) {
            stmt.bindString(7, ssid);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(8, mac);
        }

        String ip = entity.getIp();
        if (ip != null) {
            stmt.bindString(9, ip);
        }

        String phoneName = entity.getPhoneName();
        if (phoneName != null) {
            stmt.bindString(10, phoneName);
        }

        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(11, company);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first selected column for this entity. A NULL there yields null rather
        // than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public SpeedResultData readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor. When it is 3, for example,
        // wifiType is read from column 4 and company from 13.
        SpeedResultData entity = new SpeedResultData( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // wifiType
                cursor.getLong(offset + 2), // testTime
                cursor.getDouble(offset + 3), // downRate
                cursor.getDouble(offset + 4), // upRate
                cursor.getInt(offset + 5), // delay
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ssid
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // mac
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // ip
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // phoneName
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // company
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SpeedResultData entity, int offset) {
        // Overwrites every field of an existing object in place, using the same offsets as the
        // constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWifiType(cursor.getInt(offset + 1));
        entity.setTestTime(cursor.getLong(offset + 2));
        entity.setDownRate(cursor.getDouble(offset + 3));
        entity.setUpRate(cursor.getDouble(offset + 4));
        entity.setDelay(cursor.getInt(offset + 5));
        entity.setSsid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMac(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIp(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPhoneName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCompany(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SpeedResultData entity, long rowId) {
        // rowId is the key SQLite assigned on insert. Storing it in the entity lets later updates
        // and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(SpeedResultData entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SpeedResultData entity) {
        // An entity that has not been inserted has a null id, so this reports whether a key
        // exists.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls, which bind values and match the row by _id.
        return true;
    }

}
