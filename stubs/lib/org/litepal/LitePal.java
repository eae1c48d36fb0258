/*
 * Maps entity objects to SQLite rows by reflection. tableFor opens the database lazily and issues
 * CREATE TABLE the first time each class is seen since the database was opened. columns picks the
 * fields that can be stored. query rebuilds each row through the class's no-argument constructor,
 * filling the fields by column name and then the id. Condition arrays put the clause first and its
 * bind values after, so where("age > ?", "3") gives the clause "age > ?" with args ["3"], and an
 * empty array selects every row.
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for LitePal (org.litepal), which no package registry serves. It keeps only the calls
 * this app makes and stores every entity class in a table of its own (named after the class) in
 * one Android SQLite database. Columns are the entity's own fields of simple types (strings,
 * numbers, booleans), named after the fields; a field called "id" holds the row id. Other fields
 * (lists, nested objects) are not stored. Call {@link #initialize(Context)} before any other
 * method.
 */
public class LitePal {

    /**
     * The file name is fixed here, whereas LitePal itself takes the database name from the dbname
     * entry of litepal.xml in the assets folder.
     */
    private static final String DB_NAME = "litepal.db";

    private static Context context;
    private static SQLiteDatabase database;
    private static final Set<Class<?>> createdTables = new HashSet<>();

    public static synchronized void initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A new application (a new test's) has its own files: the database of the old one is let go.
        if (app != LitePal.context && database != null) {
            database.close();
            database = null;
            createdTables.clear();
        }
        LitePal.context = app;
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, new String[0]);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = tableFor(modelClass);
        return db.delete(modelClass.getSimpleName(), whereClause(conditions), whereArgs(conditions));
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        SQLiteDatabase db = tableFor(modelClass);
        return db.update(modelClass.getSimpleName(), values, whereClause(conditions), whereArgs(conditions));
    }

    public static <T> boolean isExist(Class<T> modelClass, String... conditions) {
        SQLiteDatabase db = tableFor(modelClass);
        try (Cursor cursor = db.query(modelClass.getSimpleName(), new String[]{"id"},
                whereClause(conditions), whereArgs(conditions), null, null, null, "1")) {
            return cursor.moveToFirst();
        }
    }

    /** Result of {@link #where(String...)}: the first condition is the SQL where clause with ? marks. */
    public static class FluentQuery {
        private final String[] conditions;

        FluentQuery(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> List<T> find(Class<T> modelClass) {
            return query(modelClass, conditions);
        }
    }

    // ---- used by LitePalSupport ----

    /** Opens the database and creates the entity's table on first use. */
    public static synchronized SQLiteDatabase tableFor(Class<?> modelClass) {
        if (database == null) {
            if (context == null) {
                throw new IllegalStateException("LitePal.initialize(Context) has not been called");
            }
            database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        }
        if (createdTables.add(modelClass)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(modelClass.getSimpleName())
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(modelClass)) {
                sql.append(", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
            }
            // IF NOT EXISTS leaves a table made earlier as it was, so a field added to the entity
            // later gets no column. LitePal itself adds and drops columns when the version in
            // litepal.xml is raised.
            database.execSQL(sql.append(')').toString());
        }
        return database;
    }

    /** The stored fields of an entity class and its superclasses below LitePalSupport, without "id". */
    public static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || sqlType(field.getType()) == null
                        || "id".equalsIgnoreCase(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /** The entity's own "id" field, or null when it has none. */
    public static Field idField(Class<?> modelClass) {
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if ("id".equalsIgnoreCase(field.getName()) && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return null;
    }

    private static <T> List<T> query(Class<T> modelClass, String[] conditions) {
        SQLiteDatabase db = tableFor(modelClass);
        List<T> result = new ArrayList<>();
        List<Field> fields = columns(modelClass);
        Field idField = idField(modelClass);
        try (Cursor cursor = db.query(modelClass.getSimpleName(), null, whereClause(conditions),
                whereArgs(conditions), null, null, "id")) {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T item = constructor.newInstance();
                long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(item, readValue(cursor, index, field.getType()));
                    }
                }
                if (idField != null) {
                    setId(idField, item, id);
                }
                ((LitePalSupport) item).assignBaseObjId(id);
                result.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + modelClass.getName(), e);
        }
        return result;
    }

    private static Object readValue(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) return cursor.getString(index);
        if (type == int.class || type == Integer.class) return cursor.getInt(index);
        if (type == long.class || type == Long.class) return cursor.getLong(index);
        if (type == short.class || type == Short.class) return cursor.getShort(index);
        if (type == byte.class || type == Byte.class) return (byte) cursor.getInt(index);
        if (type == boolean.class || type == Boolean.class) return cursor.getInt(index) != 0;
        if (type == float.class || type == Float.class) return cursor.getFloat(index);
        return cursor.getDouble(index);
    }

    /** Puts a field's value into the row values with the column's type. */
    public static void putValue(ContentValues values, Field field, Object value) {
        String key = field.getName();
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Boolean) {
            values.put(key, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Number) {
            if (value instanceof Float || value instanceof Double) {
                values.put(key, ((Number) value).doubleValue());
            } else {
                values.put(key, ((Number) value).longValue());
            }
        } else {
            values.put(key, value.toString());
        }
    }

    public static void setId(Field idField, Object item, long id) throws IllegalAccessException {
        Class<?> type = idField.getType();
        if (type == int.class || type == Integer.class) {
            idField.set(item, (int) id);
        } else if (type == long.class || type == Long.class) {
            idField.set(item, id);
        }
    }

    private static String whereClause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] whereArgs(String[] conditions) {
        return conditions == null || conditions.length <= 1 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
