/* Small replacement for ActiveAndroid written for this project: starts a DELETE, run by From.execute(). */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {
    public From from(Class<? extends Model> type) {
        return new From(type, null);
    }
}
