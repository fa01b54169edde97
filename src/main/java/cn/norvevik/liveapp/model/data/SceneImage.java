/*
 * Stores scene images in the scene_image table through ActiveAndroid and reads them back either by
 * category or by user, newest si_id first, in pages. Gson fills the public fields from server JSON
 * through the serialized names. saveSceneImageList writes a batch in one transaction and marks
 * each image as an album image. The load methods filter on the type column, so album and cloud
 * images share one table without mixing.
 */
package cn.norvevik.liveapp.model.data;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 活动场景图片
 */
@Table(name = "scene_image")
public class SceneImage extends Model {

    /**
     * 图片类型1:平台相册 2:云端相册
     */
    public static final int TYPE_SCENE_ALBUM_IMAGE = 1;
    /**
     * The type column separates album rows, selected by category, from cloud rows, selected by
     * user; each query below filters on one of these two values.
     */
    public static final int TYPE_PERSONAL_CLOUD_IMAGE = 2;

    /** 图片ID */
    @SerializedName("id")
    @Column(name = "si_id", unique = true, index = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    public int SIId;

    /** 所属分类 */
    @SerializedName("cid")
    @Column(name = "sic_id")
    public int SICId;

    /** 用户id：用于用户云端图片标识当前图片属于哪个用户的 */
    @Column(name = "si_user_id")
    public int userId;

    /** 图片 */
    @SerializedName("url")
    @Column(name = "si_image")
    public String image;

    /**
     * 缩略图
     */
    @SerializedName("thumbnail")
    @Column(name = "si_image_thumbnail")
    public String imageThumbnail;

    /**
     * 类型
     */
    @Column(name = "si_type")
    public int type;

    public static final String COL_SI_ID = "si_id";
    public static final String COL_SIC_ID = "sic_id";
    public static final String COL_USER_ID = "si_user_id";
    public static final String COL_IMAGE = "si_image";
    public static final String COL_IMAGE_THUMBNAIL = "si_image_thumbnail";
    public static final String COL_TYPE = "si_type";

    /**
     * A null or empty list returns before any transaction is opened. Because si_id is unique with
     * REPLACE, saving an image whose id is already stored overwrites that row instead of adding a
     * second one.
     */
    public static void saveSceneImageList(List<SceneImage> sceneImageList) {

        if (sceneImageList == null || sceneImageList.size() <= 0) {
            return;
        }

        // All saves share one transaction. If any save throws, endTransaction in the finally block
        // runs without the success mark and none of the batch is kept.
        ActiveAndroid.beginTransaction();
        try {
            for (SceneImage sceneImage : sceneImageList) {
                // Every saved image is forced to the album type, whatever the JSON held, so
                // loadSceneImageList finds it and loadUserCloudImageList does not.
                sceneImage.type = TYPE_SCENE_ALBUM_IMAGE;
                sceneImage.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * Returns every album image of the category, with no paging and no ordering.
     */
    public static List<SceneImage> loadSceneImageList(int sceneImageCategoryId) {
        return new Select().from(SceneImage.class)
                .where(COL_SIC_ID + "= ? and " + COL_TYPE + " = ? ", sceneImageCategoryId , TYPE_SCENE_ALBUM_IMAGE).execute();
    }

    /**
     * pageNumber starts at 1. With pageSize 20, page 1 skips 0 rows and page 3 skips 40, returning
     * the 41st to 60th rows by descending si_id.
     */
    public static List<SceneImage> loadSceneImageList(int sceneImageCategoryId, int pageNumber , int pageSize) {
        return new Select().from(SceneImage.class)
                .where(COL_SIC_ID + "= ? and " + COL_TYPE + " = ? ", sceneImageCategoryId, TYPE_SCENE_ALBUM_IMAGE)
                .orderBy(COL_SI_ID + " desc ").limit(pageSize).offset((pageNumber - 1) * pageSize).execute();
    }

    /**
     * Same paging as the category query, but keyed on si_user_id and the cloud type;
     * saveSceneImageList never writes that type.
     */
    public static List<SceneImage> loadUserCloudImageList(int userId, int pageNumber, int pageSize) {
        return new Select().from(SceneImage.class).where(COL_USER_ID + "= ? and " + COL_TYPE + " = ? ", userId, TYPE_PERSONAL_CLOUD_IMAGE)
                .orderBy(COL_SI_ID + " desc ").limit(pageSize).offset((pageNumber - 1) * pageSize).execute();
    }
}
