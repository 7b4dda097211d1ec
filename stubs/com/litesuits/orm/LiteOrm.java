// Stand-in for com.litesuits.orm.LiteOrm (LiteSuits ORM): stores objects of a @Table class as rows
// of an SQLite table, one column per field that is neither static, transient nor @Ignore; the
// @PrimaryKey field is the key. Called members only: newSingleInstance, save, update, query.
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LiteOrm {

    private final SQLiteDatabase db;
    private final Set<String> createdTables = new HashSet<>();

    private LiteOrm(Context context, String dbName) {
        db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
    }

    public static LiteOrm newSingleInstance(Context context, String dbName) {
        return new LiteOrm(context.getApplicationContext(), dbName);
    }

    /** Inserts each object, replacing the row with the same key; returns the number stored. */
    public synchronized <T> int save(Collection<T> collection) {
        int count = 0;
        for (T item : collection) {
            ensureTable(item.getClass());
            if (db.insertWithOnConflict(tableName(item.getClass()), null, values(item), SQLiteDatabase.CONFLICT_REPLACE) != -1) {
                count++;
            }
        }
        return count;
    }

    /** Rewrites the row of each object by its key; returns the number of rows changed. */
    public synchronized <T> int update(Collection<T> collection) {
        int count = 0;
        for (T item : collection) {
            ensureTable(item.getClass());
            Field key = keyField(item.getClass());
            count += db.update(tableName(item.getClass()), values(item), key.getName() + " = ?",
                    new String[]{String.valueOf(get(key, item))});
        }
        return count;
    }

    /** Every stored object of the class, in insertion order. */
    public synchronized <T> ArrayList<T> query(Class<T> claxx) {
        ensureTable(claxx);
        ArrayList<T> result = new ArrayList<>();
        List<Field> fields = columns(claxx);
        Cursor cursor = db.query(tableName(claxx), null, null, null, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                T item = claxx.getDeclaredConstructor().newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    if (type == int.class || type == Integer.class) {
                        field.set(item, cursor.getInt(index));
                    } else if (type == long.class || type == Long.class) {
                        field.set(item, cursor.getLong(index));
                    } else if (type == boolean.class || type == Boolean.class) {
                        field.set(item, cursor.getInt(index) != 0);
                    } else if (type == double.class || type == Double.class) {
                        field.set(item, cursor.getDouble(index));
                    } else if (type == float.class || type == Float.class) {
                        field.set(item, cursor.getFloat(index));
                    } else {
                        field.set(item, cursor.getString(index));
                    }
                }
                result.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    private void ensureTable(Class<?> claxx) {
        String table = tableName(claxx);
        if (createdTables.contains(table)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        List<Field> fields = columns(claxx);
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            Class<?> type = field.getType();
            String sqlType = (type == int.class || type == long.class || type == boolean.class
                    || type == Integer.class || type == Long.class || type == Boolean.class) ? "INTEGER"
                    : (type == double.class || type == float.class || type == Double.class || type == Float.class) ? "REAL" : "TEXT";
            sql.append(i == 0 ? "" : ", ").append(field.getName()).append(' ').append(sqlType);
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                sql.append(" PRIMARY KEY");
            }
        }
        db.execSQL(sql.append(')').toString());
        createdTables.add(table);
    }

    private static String tableName(Class<?> claxx) {
        Table table = claxx.getAnnotation(Table.class);
        return table != null ? table.value() : claxx.getSimpleName();
    }

    private static Field keyField(Class<?> claxx) {
        for (Field field : columns(claxx)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        throw new IllegalArgumentException(claxx + " has no @PrimaryKey field");
    }

    private static List<Field> columns(Class<?> claxx) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = claxx; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || field.isAnnotationPresent(Ignore.class)) {
                    continue;
                }
                Class<?> type = field.getType();
                // A field of any other type gets no column here, so save leaves it out and query
                // leaves it at its default, unlike LiteOrm, which also stores Serializable fields
                // as blobs.
                if (!(type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type) || type == Boolean.class)) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static ContentValues values(Object item) {
        ContentValues values = new ContentValues();
        for (Field field : columns(item.getClass())) {
            Object value = get(field, item);
            if (value == null) {
                values.putNull(field.getName());
            } else if (value instanceof Boolean) {
                values.put(field.getName(), ((Boolean) value) ? 1 : 0);
            } else if (value instanceof Number) {
                values.put(field.getName(), value.toString());
            } else {
                values.put(field.getName(), value.toString());
            }
        }
        return values;
    }

    private static Object get(Field field, Object item) {
        try {
            return field.get(item);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
