/*
 * Keeps one long per string key in an ActiveAndroid table. getTimestamp reads it and returns 0 for
 * an unknown key, so 0 means nothing was fetched yet; putTimestamp inserts or updates it and
 * returns the value it saved.
 */
package cn.norvevik.model.content;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

/**
 * 请求的时间标记：每个 key 一行，记录最后一次获取数据的 update_time
 */
@Table(name = "Timestamp_Store")
public class TimestampStore extends Model {
    public static final String COLUMN_KEY = "ts_key";
    public static final String COLUMN_TIMESTAMP = "ts_timestamp";

    @Column(name = COLUMN_KEY, unique = true, index = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    public String key;

    @Column(name = COLUMN_TIMESTAMP)
    public long timestamp;

    /**
     * 没有记录时为 0
     */
    public static long getTimestamp(String key) {
        TimestampStore store = findByKey(key);
        return store == null ? 0 : store.timestamp;
    }

    /**
     * 保存 key 的时间标记并返回它
     */
    public static long putTimestamp(String key, long timestamp) {
        // Reusing the found row updates it in place; a new row is made only for a key not seen
        // before, and the unique key column with REPLACE keeps one row per key.
        TimestampStore store = findByKey(key);
        if (store == null) {
            store = new TimestampStore();
            store.key = key;
        }
        store.timestamp = timestamp;
        store.save();
        return timestamp;
    }

    private static TimestampStore findByKey(String key) {
        return new Select().from(TimestampStore.class).where(COLUMN_KEY + "=?", key).executeSingle();
    }
}
