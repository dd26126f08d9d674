/*
 * Stand-in for LitePal's DataSupport (org.litepal.crud.DataSupport), which no registry here
 * serves. A model class extends it and is stored in the table named after the class, one column
 * per field (its own and its superclasses' up to DataSupport; static and transient fields are
 * left out), plus the row id. Fields of type int, long, short, byte, boolean, float, double,
 * char, their boxed forms, String, java.util.Date and byte[] are stored; others are skipped. A
 * field named "id" is the row id. Conditions are an SQL where-clause with "?" placeholders
 * followed by their values: where("uid = ?", uid).
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataSupport {

    private static final String ID = "id";
    /** Tables already created or checked in sReadyDatabase. */
    private static final Set<String> sReadyTables = new HashSet<>();
    private static SQLiteDatabase sReadyDatabase;

    /** The row id once saved or read from the table, 0 before. */
    private long baseObjId;

    protected long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Inserts the row, or rewrites it when this object was saved or read before. */
    public synchronized boolean save() {
        Class<?> modelClass = getClass();
        SQLiteDatabase db = database(modelClass);
        ContentValues values = toValues(this, false);
        if (isSaved()) {
            return db.update(tableName(modelClass), values, ID + " = ?",
                    new String[]{String.valueOf(baseObjId)}) > 0;
        }
        // Only this object's own mapped fields are written in this stub, whereas LitePal's save()
        // also stores the object's associations with other models and the foreign keys that link
        // them.
        long id = db.insert(tableName(modelClass), null, values);
        if (id == -1) {
            return false;
        }
        baseObjId = id;
        setIdField(this, id);
        return true;
    }

    /** Deletes this object's row; it counts as unsaved afterwards. Returns the rows deleted. */
    public synchronized int delete() {
        if (!isSaved()) {
            return 0;
        }
        Class<?> modelClass = getClass();
        // Only this row is deleted in this stub, whereas LitePal's delete() also clears or removes
        // the rows in associated tables that reference this object.
        int rows = database(modelClass).delete(tableName(modelClass), ID + " = ?",
                new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }

    /**
     * Writes the fields of this object that hold a value (not null, 0 or false) into every row
     * the conditions select (all rows with none). Returns the rows changed.
     */
    public synchronized int updateAll(String... conditions) {
        Class<?> modelClass = getClass();
        ContentValues values = toValues(this, true);
        if (values.size() == 0) {
            return 0;
        }
        return database(modelClass).update(tableName(modelClass), values, whereClause(conditions),
                whereArgs(conditions));
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery().where(conditions);
    }

    public static ClusterQuery order(String column) {
        return new ClusterQuery().order(column);
    }

    public static ClusterQuery limit(int value) {
        return new ClusterQuery().limit(value);
    }

    public static ClusterQuery offset(int value) {
        return new ClusterQuery().offset(value);
    }

    /** The row with this id, or null. */
    public static <T> T find(Class<T> modelClass, long id) {
        List<T> list = query(modelClass, ID + " = ?", new String[]{String.valueOf(id)}, null, null);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The rows with these ids, or every row when no id is given. */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids == null || ids.length == 0) {
            return query(modelClass, null, null, null, null);
        }
        StringBuilder where = new StringBuilder(ID + " IN (");
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            where.append(i == 0 ? "?" : ", ?");
            args[i] = String.valueOf(ids[i]);
        }
        where.append(")");
        return query(modelClass, where.toString(), args, null, null);
    }

    /** Deletes the rows with this id. Returns the rows deleted. */
    public static int delete(Class<?> modelClass, long id) {
        return database(modelClass).delete(tableName(modelClass), ID + " = ?",
                new String[]{String.valueOf(id)});
    }

    /** Deletes the rows the conditions select (all rows with none). Returns the rows deleted. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return database(modelClass).delete(tableName(modelClass), whereClause(conditions),
                whereArgs(conditions));
    }

    // ---- shared with ClusterQuery ----

    static String whereClause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] whereArgs(String[] conditions) {
        return conditions == null || conditions.length <= 1 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    static <T> List<T> query(Class<T> modelClass, String where, String[] args, String orderBy,
                             String limit) {
        List<T> result = new ArrayList<>();
        Cursor cursor = database(modelClass).query(tableName(modelClass), null, where, args, null,
                null, orderBy, limit);
        try {
            List<Field> fields = columnFields(modelClass);
            int idIndex = cursor.getColumnIndex(ID);
            while (cursor.moveToNext()) {
                T model = newInstance(modelClass);
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0) {
                        readField(model, field, cursor, index);
                    }
                }
                long id = cursor.getLong(idIndex);
                if (model instanceof DataSupport) {
                    ((DataSupport) model).baseObjId = id;
                }
                setIdField(model, id);
                result.add(model);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    // ---- table and field mapping ----

    static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    /** The database, with the class's table created (or given its missing columns) on first use. */
    static SQLiteDatabase database(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        String table = tableName(modelClass);
        synchronized (sReadyTables) {
            if (db != sReadyDatabase) {
                sReadyTables.clear();
                sReadyDatabase = db;
            }
            // This stub creates each table on its first use and adds any missing columns with
            // ALTER TABLE. It never drops or retypes a column. LitePal instead builds and upgrades
            // its tables from the mapping list and version in litepal.xml.
            if (!sReadyTables.contains(table)) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"")
                        .append(table).append("\" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
                List<Field> fields = columnFields(modelClass);
                for (Field field : fields) {
                    sql.append(", \"").append(field.getName()).append("\" ").append(columnType(field.getType()));
                }
                sql.append(")");
                db.execSQL(sql.toString());

                Set<String> existing = new HashSet<>();
                Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
                try {
                    int nameIndex = cursor.getColumnIndex("name");
                    while (cursor.moveToNext()) {
                        existing.add(cursor.getString(nameIndex).toLowerCase());
                    }
                } finally {
                    cursor.close();
                }
                for (Field field : fields) {
                    if (!existing.contains(field.getName().toLowerCase())) {
                        db.execSQL("ALTER TABLE \"" + table + "\" ADD COLUMN \"" + field.getName() + "\" "
                                + columnType(field.getType()));
                    }
                }
                sReadyTables.add(table);
            }
        }
        return db;
    }

    static List<Field> columnFields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        Set<String> names = new HashSet<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || columnType(field.getType()) == null || ID.equalsIgnoreCase(field.getName())
                        || !names.add(field.getName().toLowerCase())) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String columnType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || type == Date.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return null;
    }

    /** The row's values; with onlySet, only the fields holding something other than null, 0 or false. */
    private static ContentValues toValues(Object model, boolean onlySet) {
        ContentValues values = new ContentValues();
        for (Field field : columnFields(model.getClass())) {
            Object value;
            try {
                value = field.get(model);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            if (onlySet && isDefault(value)) {
                continue;
            }
            String column = field.getName();
            if (value == null) {
                values.putNull(column);
            } else if (value instanceof Boolean) {
                values.put(column, (Boolean) value ? 1 : 0);
            } else if (value instanceof Date) {
                values.put(column, ((Date) value).getTime());
            } else if (value instanceof Character) {
                values.put(column, String.valueOf(value));
            } else if (value instanceof byte[]) {
                values.put(column, (byte[]) value);
            } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
                values.put(column, ((Number) value).intValue());
            } else if (value instanceof Long) {
                values.put(column, (Long) value);
            } else if (value instanceof Float || value instanceof Double) {
                values.put(column, ((Number) value).doubleValue());
            } else {
                values.put(column, value.toString());
            }
        }
        return values;
    }

    private static boolean isDefault(Object value) {
        if (value == null) return true;
        if (value instanceof Boolean) return !((Boolean) value);
        if (value instanceof Character) return (Character) value == 0;
        if (value instanceof Number) return ((Number) value).doubleValue() == 0;
        return false;
    }

    private static void readField(Object model, Field field, Cursor cursor, int index) {
        Class<?> type = field.getType();
        boolean isNull = cursor.isNull(index);
        try {
            if (isNull) {
                if (!type.isPrimitive()) {
                    field.set(model, null);
                }
            } else if (type == int.class || type == Integer.class) {
                field.set(model, cursor.getInt(index));
            } else if (type == long.class || type == Long.class) {
                field.set(model, cursor.getLong(index));
            } else if (type == short.class || type == Short.class) {
                field.set(model, cursor.getShort(index));
            } else if (type == byte.class || type == Byte.class) {
                field.set(model, (byte) cursor.getInt(index));
            } else if (type == boolean.class || type == Boolean.class) {
                field.set(model, cursor.getInt(index) != 0);
            } else if (type == float.class || type == Float.class) {
                field.set(model, cursor.getFloat(index));
            } else if (type == double.class || type == Double.class) {
                field.set(model, cursor.getDouble(index));
            } else if (type == char.class || type == Character.class) {
                String s = cursor.getString(index);
                field.set(model, s.isEmpty() ? '\0' : s.charAt(0));
            } else if (type == String.class) {
                field.set(model, cursor.getString(index));
            } else if (type == Date.class) {
                field.set(model, new Date(cursor.getLong(index)));
            } else if (type == byte[].class) {
                field.set(model, cursor.getBlob(index));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** Sets a field named "id" (int or long), if the model has one, to the row id. */
    private static void setIdField(Object model, long id) {
        for (Class<?> c = model.getClass(); c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!ID.equalsIgnoreCase(field.getName()) || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    if (field.getType() == long.class || field.getType() == Long.class) {
                        field.set(model, id);
                    } else if (field.getType() == int.class || field.getType() == Integer.class) {
                        field.set(model, (int) id);
                    }
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
                return;
            }
        }
    }

    private static <T> T newInstance(Class<T> modelClass) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("cannot create " + modelClass.getName() + " (it needs a no-argument constructor)", e);
        }
    }
}
