/*
 * Keeps a short, deduplicated list of music search keywords: addKeyword stores one and then trims
 * the table to ten rows, and getRecentKeywords reads them back.
 */
package cn.norvevik.model.content;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐搜索历史记录
 */
@Table(name = "music_search_history")
public class MusicSearchHistory extends Model {
    public static final String KEY_WORD = "key_word";
    /**
     * key_word is unique with REPLACE, so adding a keyword that is already stored deletes its old
     * row and inserts a new one with a fresh Id, which moves it to the front of getRecentKeywords.
     */
    @Expose
    @Column(name = KEY_WORD, unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    public String keyWord;

    public static List<String> getRecentKeywords(int count) {
        // Takes the count most recently inserted rows, newest first.
        List<MusicSearchHistory> histories = new Select().from(MusicSearchHistory.class).orderBy("Id DESC").limit(count).execute();
        List<String> keywords = new ArrayList<>();
        for (MusicSearchHistory history : histories) {
            keywords.add(history.keyWord);
        }
        return keywords;
    }

    public static void addKeyword(String key) {
        MusicSearchHistory history = new MusicSearchHistory();
        history.keyWord = key;
        history.save();
        trimHistory();
    }

    /**
     * 只保留最后10条历史记录
     */
    public static void trimHistory() {
        // No ordering is given, so the rows deleted are the first size minus 10 in the order the
        // query returns them; e.g. with 12 rows, indices 0 and 1 are deleted.
        List<MusicSearchHistory> histories = new Select().from(MusicSearchHistory.class).execute();
        if (histories.size() > 10) {
            for (int i = 0; i < histories.size() - 10; i++) {
                MusicSearchHistory history = histories.get(i);
                history.delete();
            }
        }
    }

    public static void clearHistory() {
        new Delete().from(MusicSearchHistory.class).execute();
    }
}
