/*
 * Persists a tree of scene image categories in "scene_image_category" and lists the non-root ones.
 * saveTree walks the tree depth-first, saving each node before its children. Rows are upserted on
 * sic_id by that column's REPLACE rule. The children list has no column, so the tree shape
 * survives only through each row's parent id.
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

@Table(name = "scene_image_category")
public class SceneImageCategory extends Model {
  public static final String COLUMN_CATEGORY_ID = "sic_id";
  public static final String COLUMN_PARENT_ID = "sic_parent_id";
  public static final String COLUMN_NAME = "sic_name";
  public static final String COLUMN_POSITION = "sic_position";
  public static final String COLUMN_IMAGE = "sic_image";
  public static final String COLUMN_IMAGE_THUMBNAIL = "sic_image_thumbnail";
  @Expose
  @Column(name = "sic_id", unique = true, index = true, onUniqueConflict = Column.ConflictAction.REPLACE)
  @SerializedName("id")
  public int categoryId;
  @Expose
  @Column(name = COLUMN_PARENT_ID)
  @SerializedName("pid")
  public int parentId;
  @Expose
  @Column(name = COLUMN_NAME)
  @SerializedName("name")
  public String name;
  @Expose
  @Column(name = COLUMN_IMAGE)
  @SerializedName("url")
  public String image;
  @Expose
  @Column(name = COLUMN_IMAGE_THUMBNAIL)
  @SerializedName("thumbnail")
  public String imageThumbnail;
  @Expose
  @Column(name = COLUMN_POSITION)
  public int position;
  /**
   * Held only in memory for the JSON tree; saveTree stores each child as its own row.
   */
  @SerializedName("children")
  @Expose
  public List<SceneImageCategory> children;

  /**
   * Does nothing for null or empty input. Each recursive call opens a transaction inside the
   * caller's. Android's SQLite commits nested transactions only when the outermost one ends
   * successfully, so an exception anywhere in the tree rolls back every node.
   */
  public static void saveTree(List<SceneImageCategory> list){
    if (list != null && list.size() > 0){
      ActiveAndroid.beginTransaction();
      try {
        for (SceneImageCategory sceneImageCategory : list) {
          sceneImageCategory.save();
          if (sceneImageCategory.children != null){
            SceneImageCategory.saveTree(sceneImageCategory.children);
          }
        }
        ActiveAndroid.setTransactionSuccessful();
      } finally {
        ActiveAndroid.endTransaction();
      }
    }
  }

  /**
   * Returns categories with a parent id above 0, in no stated order; nodes saved with pid 0, or
   * with no pid (int default 0), are left out.
   */
  public static List<SceneImageCategory> findSubCategories(){
    return new Select().from(SceneImageCategory.class)
        .where(SceneImageCategory.COLUMN_PARENT_ID +"> ?" ,0).execute();
  }

  @Override
  public String toString() {
    return "SceneImageCategory{" +
        "SICId=" + categoryId +
        ", SICParentId=" + parentId +
        ", SICName='" + name + '\'' +
        ", image='" + image + '\'' +
        ", imageThumbnail='" + imageThumbnail + '\'' +
        ", position=" + position +
        ", children=" + children +
        '}';
  }
}
