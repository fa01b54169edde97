/*
 * Stores favorites of two kinds, feeds and cases, keeping each payload as raw JSON. The payload
 * arrives as a map and is turned into JSON on the first call to getDataJson. getData then parses
 * that JSON into a Feed or a CaseInfo according to feedType and caches the result on the instance.
 */
package cn.norvevik.model.content;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

import cn.norvevik.library.utils.GsonUtils;

@Table(name = "Favorite")
public class Favorite extends Model {

    public static final int TYPE_FEED = 1;
    public static final int TYPE_CASE = 2;

    public static final String FAVORITE_ID_COLUMN = "favorite_id";
    public static final String FEED_ID_COLUMN = "feed_id";
    public static final String FEED_TYPE_COLUMN = "feed_type";
    public static final String DATA_COLUMN = "data";

    @Column(name = FAVORITE_ID_COLUMN, unique = true, index = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    @Expose
    @SerializedName("id")
    public int favoriteId;

    @Column(name = FEED_ID_COLUMN)
    @Expose
    @SerializedName("collect_id")
    public int feedId;

    @Column(name = FEED_TYPE_COLUMN)
    @Expose
    @SerializedName("type")
    public int feedType;

    /**
     * Persisted but not exposed; getDataJson fills it from dataMap.
     */
    @Column(name = DATA_COLUMN)
    public String dataJson;

    /**
     * Not a column, so it is present only on instances built from JSON; after a database load only
     * dataJson is set.
     */
    @Expose
    @SerializedName("data")
    public Map dataMap;

    /**
     * Not a column; it lives only as long as this instance.
     */
    private Object cachedData;

    /**
     * Parses once and reuses the result, so later changes to dataJson or feedType are not seen. A
     * null JSON, or a type other than the two known ones, returns null, and the parse is then
     * retried on every call.
     */
    public Object getData() {
        if (cachedData == null) {
            String dataJson = getDataJson();
            if (dataJson != null) {
                if (feedType == TYPE_FEED) {
                    cachedData = GsonUtils.fromJson(dataJson, Feed.class);
                } else if (feedType == TYPE_CASE) {
                    cachedData = GsonUtils.fromJson(dataJson, CaseInfo.class);
                }
            }
        }
        return cachedData;
    }

    public String getDataJson() {
        // Serializes the map only when no JSON is stored yet, so a loaded row keeps its stored
        // JSON.
        if (dataJson == null && dataMap != null) {
            dataJson = GsonUtils.toJson(dataMap);
        }
        return dataJson;
    }
}
