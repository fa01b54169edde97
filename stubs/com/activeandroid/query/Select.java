/* Small replacement for ActiveAndroid written for this project: starts a SELECT; without columns it selects all of them. */
package com.activeandroid.query;

import android.text.TextUtils;

import com.activeandroid.Model;

public final class Select {
    private final String[] mColumns;

    /**
     * ActiveAndroid's Select also has distinct() and all(); this stub has neither, so it always
     * builds a plain SELECT of the named columns, or of * when none are named.
     */
    public Select(String... columns) {
        mColumns = columns;
    }

    public From from(Class<? extends Model> type) {
        return new From(type, "SELECT " + (mColumns.length == 0 ? "*" : TextUtils.join(", ", mColumns)));
    }
}
