/*
 * Keeps a local list of online songs, one row per mp3 URL, with helpers to add, list and delete
 * them.
 */
package cn.norvevik.model.content;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Table(name = "online_music")
public class OnlineMusic extends Model {
    public static final String COLUMN_NAME = "music_name";
    public static final String COLUMN_URL = "music_url";
    public static final String COLUMN_ARTISTS = "music_artists";
    @SerializedName("name")
    @Expose
    @Column(name = COLUMN_NAME)
    public String name;
    /**
     * music_url is unique with REPLACE, so adding a song whose URL is already stored replaces the
     * old row's name and artists.
     */
    @SerializedName("mp3Url")
    @Expose
    @Column(name = COLUMN_URL, unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    public String mp3Url;
    @SerializedName("artists")
    @Expose
    @Column(name = COLUMN_ARTISTS)
    public String artists;

    public OnlineMusic(String name, String mp3Url, String artists) {
        this.name = name;
        this.mp3Url = mp3Url;
        this.artists = artists;
    }

    /**
     * ActiveAndroid builds rows from queries through the no-argument constructor, so it must stay
     * alongside the three-argument one.
     */
    public OnlineMusic() {
    }

    /**
     * A null name or artists prints as the text null, e.g. "Song - null".
     */
    public String displayName() {
        return name + " - " + artists;
    }

    public static List<OnlineMusic> listAll() {
        List<OnlineMusic> onlineMusics = new Select().from(OnlineMusic.class).execute();
        // No orderBy is given, so the list is the reverse of the order the query returns.
        Collections.reverse(onlineMusics);
        return onlineMusics;
    }

    public static List<String> listUrls() {
        List<OnlineMusic> onlineMusics = listAll();
        List<String> urls = new ArrayList<>();
        for (OnlineMusic m : onlineMusics) {
            urls.add(m.mp3Url);
        }
        return urls;
    }

    public static void addMusic(String musicName, String url, String artists) {
        new OnlineMusic(musicName, url, artists).save();
    }

    public static void deleteMusic(String name, String url, String artists) {
        // All three columns must match; a row whose name or artists differ from the arguments
        // stays.
        new Delete().from(OnlineMusic.class).where(COLUMN_NAME + "= ? and " + COLUMN_URL + " = ? and " + COLUMN_ARTISTS + " = ?", name, url, artists).execute();
    }
}
