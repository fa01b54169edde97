/*
 * Small replacement for ActiveAndroid written for this project: opens the app's SQLite database
 * and runs its transactions. Tables are created by TableInfo when a model class is first used.
 */
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.serializer.TypeSerializer;

import java.util.HashMap;
import java.util.Map;

public final class ActiveAndroid {
    private static final String DATABASE_NAME = "Application.db";
    private static final int DATABASE_VERSION = 1;

    private static SQLiteOpenHelper sHelper;
    private static SQLiteDatabase sDatabase;
    private static final Map<Class<?>, TypeSerializer> sSerializers = new HashMap<>();

    private ActiveAndroid() {
    }

    /**
     * Opens the database of the configuration's context. A second call (a new Application, as in
     * tests) closes the previous database and starts over. Logging of SQL is not implemented.
     */
    public static synchronized void initialize(Configuration configuration, boolean loggingEnabled) {
        // ActiveAndroid ignores a second initialize while it is already initialized; this one
        // closes the open database and reloads the serializers.
        if (sHelper != null) {
            sHelper.close();
        }
        TableInfo.reset();
        sSerializers.clear();
        for (Class<? extends TypeSerializer> type : configuration.typeSerializers) {
            try {
                TypeSerializer serializer = type.newInstance();
                sSerializers.put(serializer.getDeserializedType(), serializer);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot create " + type, e);
            }
        }
        sHelper = new SQLiteOpenHelper(configuration.context, DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Each table is created when its model class is first used.
            }

            // Empty: a raised version runs nothing here, unlike ActiveAndroid, which runs the
            // migration scripts on upgrade.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        sDatabase = sHelper.getWritableDatabase();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (sDatabase == null) {
            throw new IllegalStateException("ActiveAndroid.initialize has not been called");
        }
        return sDatabase;
    }

    static synchronized TypeSerializer getSerializer(Class<?> type) {
        return sSerializers.get(type);
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }
}
