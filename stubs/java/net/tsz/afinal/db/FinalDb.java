// Stand-in for the afinal library's FinalDb (net.tsz.afinal), which no registry serves.
// Written from this app's callers only: a small reflection-based bean store on Android SQLite.
package net.tsz.afinal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One table per bean class (named after the class's full name, dots replaced by '_'), one column
 * per declared non-static, non-transient field of a supported type (String, int, long, boolean,
 * float, double and their boxes), including fields of superclasses. A field named "id"
 * (any case) identifies the row for update/delete; when it is an int/long it is the table's
 * INTEGER PRIMARY KEY AUTOINCREMENT and a 0/null value on save is assigned by SQLite.
 */
public class FinalDb {
    private static final String DB_NAME = "afinal.db";
    private static FinalDb instance;

    private final SQLiteDatabase db;
    private final Set<String> checkedTables = new HashSet<String>();

    private FinalDb(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Returns the app's FinalDb on its "afinal.db" file, reusing the open instance while the
     * file path stays the same (a new data directory, e.g. a fresh test run, gets a new one).
     */
    public static synchronized FinalDb create(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String path = app.getDatabasePath(DB_NAME).getPath();
        if (instance == null || !instance.db.isOpen() || !path.equals(instance.db.getPath())) {
            instance = new FinalDb(app.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null));
        }
        return instance;
    }

    /**
     * Unlike afinal's save, which leaves the bean's id unset (afinal's saveBindId sets it), this
     * writes the new row id back into a 0 or null int/long id.
     */
    public void save(Object bean) {
        Class<?> clazz = bean.getClass();
        Map<String, Field> fields = ensureTable(clazz);
        Field id = idField(fields);
        boolean autoId = id != null && isIntegral(id.getType()) && isZero(get(id, bean));
        ContentValues values = toValues(bean, fields, autoId ? id : null);
        // Naming the id as null-column lets a bean with no other fields still insert a row.
        long rowId = db.insertOrThrow(tableName(clazz), autoId ? quote(id.getName()) : null, values);
        if (autoId) {
            set(id, bean, rowId);
        }
    }

    public void update(Object bean) {
        Class<?> clazz = bean.getClass();
        Map<String, Field> fields = ensureTable(clazz);
        Field id = idField(fields);
        if (id == null) {
            throw new IllegalArgumentException("update needs an id field: " + clazz.getName());
        }
        Object idValue = get(id, bean);
        if (idValue == null) {
            throw new IllegalArgumentException("update needs a non-null id: " + clazz.getName());
        }
        ContentValues values = toValues(bean, fields, id);
        if (values.size() == 0) {
            return;
        }
        db.update(tableName(clazz), values, quote(id.getName()) + "=?", new String[]{String.valueOf(sqlValue(idValue))});
    }

    /** Deletes the bean's row by its id; without an id field, rows equal in every column are deleted. */
    public void delete(Object bean) {
        Class<?> clazz = bean.getClass();
        Map<String, Field> fields = ensureTable(clazz);
        Field id = idField(fields);
        List<Field> keys = new ArrayList<Field>();
        // afinal throws for a class with no id field; this stub instead matches rows on every
        // column.
        if (id != null) {
            keys.add(id);
        } else {
            keys.addAll(fields.values());
        }
        StringBuilder where = new StringBuilder();
        List<Object> args = new ArrayList<Object>();
        for (Field f : keys) {
            if (where.length() > 0) {
                where.append(" AND ");
            }
            Object v = sqlValue(get(f, bean));
            if (v == null) {
                where.append(quote(f.getName())).append(" IS NULL");
            } else {
                where.append(quote(f.getName())).append("=?");
                args.add(v);
            }
        }
        if (where.length() == 0) {
            return;
        }
        db.execSQL("DELETE FROM " + quote(tableName(clazz)) + " WHERE " + where, args.toArray());
    }

    /** {@code where} is a raw SQL condition; null deletes every row of the class's table. */
    public void deleteByWhere(Class<?> clazz, String where) {
        ensureTable(clazz);
        db.delete(tableName(clazz), isEmpty(where) ? null : where, null);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return query(clazz, null, null);
    }

    /** {@code orderBy} is a raw SQL ORDER BY term, e.g. "id". */
    public <T> List<T> findAll(Class<T> clazz, String orderBy) {
        return query(clazz, null, orderBy);
    }

    /** {@code where} is a raw SQL condition; null returns every row. */
    public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
        return query(clazz, where, null);
    }

    private <T> List<T> query(Class<T> clazz, String where, String orderBy) {
        Map<String, Field> fields = ensureTable(clazz);
        List<T> result = new ArrayList<T>();
        Cursor c = db.query(tableName(clazz), null, isEmpty(where) ? null : where, null, null, null,
                isEmpty(orderBy) ? null : orderBy);
        try {
            while (c.moveToNext()) {
                T bean = newInstance(clazz);
                for (Field f : fields.values()) {
                    int col = c.getColumnIndex(f.getName());
                    if (col >= 0 && !c.isNull(col)) {
                        set(f, bean, read(c, col, f.getType()));
                    }
                }
                result.add(bean);
            }
        } finally {
            c.close();
        }
        return result;
    }

    /** Creates the table on first use and adds columns for fields the table lacks. */
    private synchronized Map<String, Field> ensureTable(Class<?> clazz) {
        Map<String, Field> fields = fieldsOf(clazz);
        String table = tableName(clazz);
        if (checkedTables.contains(table)) {
            return fields;
        }
        Field id = idField(fields);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table)).append(" (");
        boolean first = true;
        for (Field f : fields.values()) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            sql.append(quote(f.getName())).append(' ').append(sqlType(f.getType()));
            if (f == id && isIntegral(f.getType())) {
                sql.append(" PRIMARY KEY AUTOINCREMENT");
            }
        }
        if (first) {
            // A table needs at least one column; beans without storable fields get a bare rowid.
            sql.append("_rowid INTEGER PRIMARY KEY AUTOINCREMENT");
        }
        db.execSQL(sql.append(')').toString());

        Set<String> existing = new HashSet<String>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
        try {
            int nameCol = c.getColumnIndex("name");
            while (c.moveToNext()) {
                existing.add(c.getString(nameCol).toLowerCase());
            }
        } finally {
            c.close();
        }
        for (Field f : fields.values()) {
            if (!existing.contains(f.getName().toLowerCase())) {
                db.execSQL("ALTER TABLE " + quote(table) + " ADD COLUMN " + quote(f.getName()) + " " + sqlType(f.getType()));
            }
        }
        checkedTables.add(table);
        return fields;
    }

    /** Storable fields of the class and its superclasses, subclass first, one per column name. */
    private static Map<String, Field> fieldsOf(Class<?> clazz) {
        Map<String, Field> fields = new LinkedHashMap<String, Field>();
        for (Class<?> k = clazz; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int mod = f.getModifiers();
                String key = f.getName().toLowerCase();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || sqlType(f.getType()) == null || fields.containsKey(key)) {
                    continue;
                }
                f.setAccessible(true);
                fields.put(key, f);
            }
        }
        return fields;
    }

    private static Field idField(Map<String, Field> fields) {
        return fields.get("id");
    }

    private static String tableName(Class<?> clazz) {
        return clazz.getName().replace('.', '_').replace('$', '_');
    }

    /** Double-quoted SQL identifier, so field names that are SQL keywords still work. */
    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (isIntegral(t) || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return null;
    }

    private static boolean isIntegral(Class<?> t) {
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    private static boolean isZero(Object v) {
        return v == null || ((Number) v).longValue() == 0;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** Bean fields as ContentValues (keys quoted like the schema); {@code skip} is left out. */
    private static ContentValues toValues(Object bean, Map<String, Field> fields, Field skip) {
        ContentValues values = new ContentValues();
        for (Field f : fields.values()) {
            if (f == skip) {
                continue;
            }
            Object v = sqlValue(get(f, bean));
            String key = quote(f.getName());
            if (v == null) {
                values.putNull(key);
            } else if (v instanceof Long) {
                values.put(key, (Long) v);
            } else if (v instanceof Double) {
                values.put(key, (Double) v);
            } else {
                values.put(key, (String) v);
            }
        }
        return values;
    }

    /** Java value to the value stored in SQLite: Long, Double, String or null. */
    private static Object sqlValue(Object v) {
        if (v instanceof Boolean) {
            return ((Boolean) v) ? 1L : 0L;
        }
        if (v instanceof Integer || v instanceof Long) {
            return ((Number) v).longValue();
        }
        if (v instanceof Float || v instanceof Double) {
            return ((Number) v).doubleValue();
        }
        return v;
    }

    private static Object read(Cursor c, int col, Class<?> t) {
        if (t == String.class) {
            return c.getString(col);
        }
        if (t == int.class || t == Integer.class) {
            return c.getInt(col);
        }
        if (t == long.class || t == Long.class) {
            return c.getLong(col);
        }
        if (t == boolean.class || t == Boolean.class) {
            return c.getLong(col) != 0;
        }
        if (t == float.class || t == Float.class) {
            return c.getFloat(col);
        }
        return c.getDouble(col);
    }

    private static Object get(Field f, Object bean) {
        try {
            return f.get(bean);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets a field, narrowing a long row id to int when the field is an int. */
    private static void set(Field f, Object bean, Object value) {
        Class<?> t = f.getType();
        if (value instanceof Long && (t == int.class || t == Integer.class)) {
            value = ((Long) value).intValue();
        }
        try {
            f.set(bean, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> T newInstance(Class<T> clazz) {
        try {
            java.lang.reflect.Constructor<T> ctor = clazz.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot instantiate " + clazz.getName(), e);
        }
    }
}
