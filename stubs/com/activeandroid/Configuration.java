/* Small replacement for ActiveAndroid written for this project: what ActiveAndroid.initialize needs to open the database. */
package com.activeandroid;

import android.content.Context;

import com.activeandroid.serializer.TypeSerializer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Configuration {
    final Context context;
    final List<Class<? extends TypeSerializer>> typeSerializers;
    /** Kept as given; this replacement runs no migration scripts, so nothing parses SQL files. */
    final String sqlParser;

    private Configuration(Builder builder) {
        context = builder.context;
        typeSerializers = builder.typeSerializers;
        sqlParser = builder.sqlParser;
    }

    public static final class Builder {
        private final Context context;
        private final List<Class<? extends TypeSerializer>> typeSerializers = new ArrayList<>();
        private String sqlParser;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        @SafeVarargs
        public final Builder addTypeSerializers(Class<? extends TypeSerializer>... types) {
            typeSerializers.addAll(Arrays.asList(types));
            return this;
        }

        public Builder setSqlParser(String sqlParser) {
            this.sqlParser = sqlParser;
            return this;
        }

        /**
         * Reads no manifest meta-data, unlike ActiveAndroid's create, which takes the database
         * name, version and model list from it when not set.
         */
        public Configuration create() {
            return new Configuration(this);
        }
    }
}
