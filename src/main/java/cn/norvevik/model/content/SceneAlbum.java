/*
 * Caches scene albums in the Scene_album table, read from JSON by their @SerializedName keys.
 * saveInTransaction replaces an album's row in one transaction, listAll returns rows by update
 * time, and toShareInfo turns an album into a ShareModel.
 */
package cn.norvevik.model.content;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import cn.norvevik.model.entity.ShareModel;

@Table(name = "Scene_album")
public class SceneAlbum extends Model {
    public static final String COLUMN_ID = "sa_id";
    public static final String COLUMN_TITLE = "sa_title";
    public static final String COLUMN_COVER = "sa_cover";
    public static final String COLUMN_DESC = "sa_desc";
    public static final String COLUMN_QR_CODE_IMAGE = "sa_qr_code_image";
    public static final String COLUMN_DETAIL_URL = "sa_detail_url";
    public static final String COLUMN_UPDATE_TIME = "sa_update_time";
    /**
     * sa_id is indexed and unique with REPLACE, so a plain save of an album whose id is stored
     * already replaces its row.
     */
    @Expose
    @SerializedName("album_id")
    @Column(index = true, name = COLUMN_ID, unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    public int albumId;
    /**
     * 标题
     */
    @Expose
    @SerializedName("title")
    @Column(name = COLUMN_TITLE)
    public String title;
    /**
     * 封面
     */
    @Expose
    @SerializedName("icon")
    @Column(name = COLUMN_COVER)
    public String icon;
    /**
     * 描述
     */
    @Expose
    @SerializedName("desc")
    @Column(name = COLUMN_DESC)
    public String desc;
    /**
     * 二维码
     */
    @Expose
    @SerializedName("qrcode")
    @Column(name = COLUMN_QR_CODE_IMAGE)
    public String qrcode;
    /**
     * 详情页URL
     */
    @Expose
    @SerializedName("page_url")
    @Column(name = COLUMN_DETAIL_URL)
    public String pageUrl;
    /**
     * 最后一次更新时间
     */
    @SerializedName("update_time")
    @Expose
    @Column(name = COLUMN_UPDATE_TIME)
    public int updateTime;

    public static void deleteAll() {
        new Delete().from(SceneAlbum.class).execute();
    }

    /**
     * Newest first by sa_update_time.
     */
    public static List<SceneAlbum> listAll() {
        return new Select().from(SceneAlbum.class).orderBy(COLUMN_UPDATE_TIME + " DESC ").execute();
    }

    public static SceneAlbum findById(int id) {
        return new Select().from(SceneAlbum.class).where(COLUMN_ID + "=?", id).executeSingle();
    }

    public static void deleteById(int id) {
        new Delete().from(SceneAlbum.class).where(COLUMN_ID + " =? ", id).execute();
    }

    public static SceneAlbum saveInTransaction(SceneAlbum album) {
        // The delete and the save run in one transaction, so they are committed together or not at
        // all.
        ActiveAndroid.beginTransaction();
        // If anything throws, setTransactionSuccessful has not run, so endTransaction rolls back
        // the delete and the save; the album is returned in both cases, so the return value does
        // not show whether it was stored.
        try {
            deleteById(album.albumId);
            album.save();
            ActiveAndroid.setTransactionSuccessful();
        } catch (Throwable e) {
            // 出错时结束事务并直接返回
            ActiveAndroid.endTransaction();
            return album;
        }
        // endTransaction is needed on each path; without it the transaction would stay open on the
        // database.
        ActiveAndroid.endTransaction();

        return album;
    }

    /**
     * The album's icon becomes the share image and pageUrl becomes the share link.
     */
    public ShareModel toShareInfo() {
        ShareModel shareInfo = new ShareModel();
        shareInfo.shareTitle = title;
        shareInfo.shareDescription = desc;
        shareInfo.shareImage = icon;
        shareInfo.shareUrl = pageUrl;
        shareInfo.qrcodeUrl = qrcode;
        return shareInfo;
    }
}
