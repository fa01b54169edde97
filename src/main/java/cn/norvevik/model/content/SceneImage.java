/*
 * Stores scene images in the "scene_image" table and reads them back by category or by user. Rows
 * are upserted on si_id through that column's REPLACE conflict rule, and the type column separates
 * category images from user images. saveAll marks every row it writes as a category image, and
 * findByCategory and findCategoryPage filter on that type. findUserPage reads only rows typed as
 * user images, which saveAll never writes.
 */
package cn.norvevik.model.content;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Table(name = "scene_image")
public class SceneImage extends Model {
  /**分类图片*/
  public static final int TYPE_CATEGORY_IMAGE = 1;
  /**用户图片*/
  public static final int TYPE_USER_IMAGE = 2;

  /**
   * Same string as the category id column name in SceneImageCategory.
   */
  public static final String COLUMN_CATEGORY_ID = "sic_id";
  public static final String COLUMN_ID = "si_id";
  public static final String COLUMN_USER_ID = "si_user_id";
  public static final String COLUMN_TYPE = "si_type";
  public static final String COLUMN_IMAGE = "si_image";
  public static final String COLUMN_IMAGE_THUMBNAIL = "si_image_thumbnail";
  /**
   * Unique and indexed with REPLACE, so saving an image whose si_id is already stored overwrites
   * that row instead of adding a duplicate.
   */
  @Expose
  @Column(name = "si_id", unique = true, index = true, onUniqueConflict = Column.ConflictAction.REPLACE)
  @SerializedName("id")
  public int id;
  @Expose
  @Column(name = COLUMN_USER_ID)
  public int userId;
  @Expose
  @Column(name = "sic_id")
  @SerializedName("cid")
  public int categoryId;
  @Expose
  @Column(name = COLUMN_TYPE)
  public int type;
  @Expose
  @Column(name = COLUMN_IMAGE)
  @SerializedName("url")
  public String image;
  @Expose
  @Column(name = COLUMN_IMAGE_THUMBNAIL)
  @SerializedName("thumbnail")
  public String imageThumbnail;

  /**
   * A null or empty list does nothing. All saves run in one transaction: if any save throws,
   * endTransaction runs without the success mark and none of the rows are kept.
   */
  public static void saveAll(List<SceneImage> list){
    if (list != null && list.size() > 0) {
      ActiveAndroid.beginTransaction();
      try {
        for (SceneImage sceneImage : list) {
          // Overwrites any incoming type, so every row saved here is found by the category
          // queries.
          sceneImage.type = TYPE_CATEGORY_IMAGE;
          sceneImage.save();
        }
        ActiveAndroid.setTransactionSuccessful();
      } finally {
        ActiveAndroid.endTransaction();
      }
    }
  }

  public static List<SceneImage> findByCategory(int categoryId){
    return new Select().from(SceneImage.class).where(COLUMN_CATEGORY_ID +
                                                       "= ? and "+ COLUMN_TYPE + " = ? ",
                                                       categoryId,
                                                       TYPE_CATEGORY_IMAGE).execute();
  }

  /**
   * 分页获取分类图片
   * @param categoryId 分类ID
   * @param currentPage 当前页
   * @param itemsPerPage 每页数量
   * @return 图片列表
   */
  public static List<SceneImage> findCategoryPage(int categoryId,int currentPage,int itemsPerPage){
    // Pages count from 1: page 1 gives offset 0, and page 3 with 10 per page skips 20 rows and
    // returns rows 21 to 30, highest si_id first.
    return new Select()
        .from(SceneImage.class)
        .where(COLUMN_CATEGORY_ID + "= ? and " + COLUMN_TYPE + " = ? "
               ,categoryId,TYPE_CATEGORY_IMAGE)
        .orderBy(COLUMN_ID + " desc ")
        .limit(itemsPerPage)
        .offset((currentPage-1)*itemsPerPage)
        .execute();
  }

  /**
   * 分页获取用户图片
   * @param userId 用户ID
   * @param currentPage 当前页
   * @param itemsPerPage 每页数量
   * @return 图片列表
   */
  public static List<SceneImage> findUserPage(int userId,int currentPage,int itemsPerPage){
    // Same paging as findCategoryPage, filtered on user id and the user-image type instead.
    return new Select()
        .from(SceneImage.class)
        .where(COLUMN_USER_ID + "= ? and " + COLUMN_TYPE + " = ? "
            ,userId,TYPE_USER_IMAGE)
        .orderBy(COLUMN_ID + " desc ")
        .limit(itemsPerPage)
        .offset((currentPage-1)*itemsPerPage)
        .execute();
  }
}
