/*
 * Small replacement for ActiveAndroid written for this project: maps a @Table model class to its
 * SQLite table. The table is created (or given its missing columns, when two model classes share
 * one table) the first time the class is used after ActiveAndroid.initialize.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.activeandroid.serializer.TypeSerializer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TableInfo {
    private static final Map<Class<?>, TableInfo> sTables = new HashMap<>();

    public final String name;
    public final String idName;
    private final Class<? extends Model> mType;
    /** Column name to field, in declaration order. */
    private final Map<String, Field> mColumns = new LinkedHashMap<>();

    /**
     * Tables are made here on first use, while ActiveAndroid creates every model's table in its
     * helper's onCreate.
     */
    public static TableInfo of(Class<? extends Model> type) {
        synchronized (TableInfo.class) {
            TableInfo table = sTables.get(type);
            if (table != null) {
                return table;
            }
        }
        // The database is taken before the table map, in the order a caller inside a transaction
        // holds them, so two threads cannot each wait for what the other holds.
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        db.beginTransaction();
        try {
            synchronized (TableInfo.class) {
                TableInfo table = sTables.get(type);
                if (table == null) {
                    table = new TableInfo(type);
                    table.createTable(db);
                    sTables.put(type, table);
                }
                db.setTransactionSuccessful();
                return table;
            }
        } finally {
            db.endTransaction();
        }
    }

    static synchronized void reset() {
        sTables.clear();
    }

    private TableInfo(Class<? extends Model> type) {
        Table table = type.getAnnotation(Table.class);
        mType = type;
        name = table.name();
        idName = table.id();
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    field.setAccessible(true);
                    mColumns.put(column.name().isEmpty() ? field.getName() : column.name(), field);
                }
            }
        }
    }

    private void createTable(SQLiteDatabase db) {
        List<String> definitions = new ArrayList<>();
        definitions.add(quote(idName) + " INTEGER PRIMARY KEY AUTOINCREMENT");
        Map<String, String> columnTypes = new LinkedHashMap<>();
        Map<String, List<String>> uniqueGroups = new LinkedHashMap<>();
        Map<String, Column.ConflictAction> uniqueActions = new HashMap<>();
        Map<String, List<String>> indexGroups = new LinkedHashMap<>();
        for (Map.Entry<String, Field> entry : mColumns.entrySet()) {
            String column = entry.getKey();
            Column annotation = entry.getValue().getAnnotation(Column.class);
            // Only the type and UNIQUE are written. ActiveAndroid also writes NOT NULL, length
            // and, for a model-typed column, a REFERENCES clause with its ON DELETE and ON UPDATE
            // actions, so no cascading delete happens here.
            columnTypes.put(column, quote(column) + " " + sqlType(entry.getValue().getType()));
            definitions.add(columnTypes.get(column)
                    + (annotation.unique() ? " UNIQUE ON CONFLICT " + annotation.onUniqueConflict() : ""));
            String[] groups = annotation.uniqueGroups();
            for (int i = 0; i < groups.length; i++) {
                Column.ConflictAction[] actions = annotation.onUniqueConflicts();
                addToGroup(uniqueGroups, groups[i], column);
                uniqueActions.put(groups[i], i < actions.length ? actions[i] : annotation.onUniqueConflict());
            }
            if (annotation.index()) {
                addToGroup(indexGroups, column, column);
            }
            for (String group : annotation.indexGroups()) {
                addToGroup(indexGroups, group, column);
            }
        }
        for (Map.Entry<String, List<String>> group : uniqueGroups.entrySet()) {
            definitions.add("UNIQUE (" + TextUtils.join(", ", group.getValue()) + ") ON CONFLICT "
                    + uniqueActions.get(group.getKey()));
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS " + quote(name) + " (" + TextUtils.join(", ", definitions) + ")");

        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(name) + ")", null);
        try {
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(cursor.getColumnIndex("name")).toLowerCase());
            }
        } finally {
            cursor.close();
        }
        // Adds each missing column with ALTER TABLE. ActiveAndroid never changes an existing table
        // itself and needs a migration script for a new column.
        for (Map.Entry<String, String> column : columnTypes.entrySet()) {
            if (!existing.contains(column.getKey().toLowerCase())) {
                db.execSQL("ALTER TABLE " + quote(name) + " ADD COLUMN " + column.getValue());
            }
        }
        for (Map.Entry<String, List<String>> group : indexGroups.entrySet()) {
            db.execSQL("CREATE INDEX IF NOT EXISTS " + quote("index_" + name + "_" + group.getKey())
                    + " ON " + quote(name) + " (" + TextUtils.join(", ", group.getValue()) + ")");
        }
    }

    private static void addToGroup(Map<String, List<String>> groups, String group, String column) {
        if (!groups.containsKey(group)) {
            groups.put(group, new ArrayList<String>());
        }
        groups.get(group).add(quote(column));
    }

    public static String quote(String identifier) {
        return "\"" + identifier + "\"";
    }

    private static String sqlType(Class<?> type) {
        TypeSerializer serializer = ActiveAndroid.getSerializer(type);
        if (serializer != null) {
            type = serializer.getSerializedType();
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class || Model.class.isAssignableFrom(type)) {
            return "INTEGER";
        } else if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        } else if (type == String.class || type.isEnum()) {
            return "TEXT";
        } else if (type == byte[].class) {
            return "BLOB";
        }
        // Throws here, also for short, char, Character and Byte[], which ActiveAndroid maps. For a
        // type it cannot map, ActiveAndroid logs an error and leaves the column out.
        throw new IllegalArgumentException("No column type for " + type);
    }

    /**
     * A value as SQLite holds it: Long, Double, String, byte[] or null. Another model becomes its
     * id, a boolean 1 or 0, an enum its name.
     */
    public static Object toSql(Object value) {
        if (value instanceof Model) {
            return ((Model) value).getId();
        } else if (value instanceof Boolean) {
            return (Boolean) value ? 1L : 0L;
        } else if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        } else if (value instanceof Float || value instanceof Double) {
            return ((Number) value).doubleValue();
        } else if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return value;
    }

    ContentValues toValues(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> entry : mColumns.entrySet()) {
                Object value = entry.getValue().get(model);
                TypeSerializer serializer = ActiveAndroid.getSerializer(entry.getValue().getType());
                if (value != null && serializer != null) {
                    value = serializer.serialize(value);
                }
                value = toSql(value);
                if (value == null) {
                    values.putNull(entry.getKey());
                } else if (value instanceof Long) {
                    values.put(entry.getKey(), (Long) value);
                } else if (value instanceof Double) {
                    values.put(entry.getKey(), (Double) value);
                } else if (value instanceof byte[]) {
                    values.put(entry.getKey(), (byte[]) value);
                } else {
                    values.put(entry.getKey(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** Builds a model from the cursor's current row; columns the cursor lacks keep their initial value. */
    @SuppressWarnings("unchecked")
    public <T extends Model> T load(Cursor cursor) {
        try {
            Constructor<? extends Model> constructor = mType.getDeclaredConstructor();
            constructor.setAccessible(true);
            Model model = constructor.newInstance();
            int idIndex = cursor.getColumnIndex(idName);
            if (idIndex >= 0) {
                model.setId(cursor.getLong(idIndex));
            }
            for (Map.Entry<String, Field> entry : mColumns.entrySet()) {
                int index = cursor.getColumnIndex(entry.getKey());
                Field field = entry.getValue();
                if (index < 0 || (cursor.isNull(index) && field.getType().isPrimitive())) {
                    continue;
                }
                field.set(model, cursor.isNull(index) ? null : read(cursor, index, field.getType()));
            }
            return (T) model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load " + mType, e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object read(Cursor cursor, int index, Class<?> type) {
        TypeSerializer serializer = ActiveAndroid.getSerializer(type);
        if (serializer != null) {
            return serializer.deserialize(read(cursor, index, serializer.getSerializedType()));
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == String.class) {
            return cursor.getString(index);
        } else if (type == byte[].class) {
            return cursor.getBlob(index);
        } else if (type.isEnum()) {
            return Enum.valueOf((Class<Enum>) type, cursor.getString(index));
        } else if (Model.class.isAssignableFrom(type)) {
            Class<? extends Model> modelType = (Class<? extends Model>) type;
            // Queries the database on every load. ActiveAndroid first looks for the related model
            // in its entity cache and also caches each model it loads.
            return new Select().from(modelType).where(quote(of(modelType).idName) + "=?", cursor.getLong(index))
                    .executeSingle();
        }
        throw new IllegalArgumentException("No column type for " + type);
    }
}
