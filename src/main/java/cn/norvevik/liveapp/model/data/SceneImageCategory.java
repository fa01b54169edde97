/*
 * Persists image categories in scene_image_category with ActiveAndroid, flattening a nested tree
 * received from the server into rows linked by their parent id. Gson fills the fields and the
 * children list. saveSceneImageCategoryList saves each category and then recurses into its
 * children inside one transaction. loadSceneImageCategoryList reads back a flat list of the rows
 * whose parent id is positive.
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
 * 活动图片分类
 */
@Table(name = "scene_image_category")
public class SceneImageCategory extends Model {

    /** 分类ID */
    @SerializedName("id")
    @Column(name = "sic_id", unique = true, index = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    public int SICId;

    /** 分类父ID */
    @SerializedName("pid")
    @Column(name = "sic_parent_id")
    public int SICParentId;

    /** 分类标题 */
    @SerializedName("name")
    @Column(name = "sic_name")
    public String SICName;

    /** 分类图标 */
    @SerializedName("url")
    @Column(name = "sic_image")
    public String image;

    /**
     * 缩略图
     */
    @SerializedName("thumbnail")
    @Column(name = "sic_image_thumbnail")
    public String imageThumbnail;

    /** 位置排序 */
    @Column(name = "sic_position")
    public int position;
    

    /** 次级分类 */
    public List<SceneImageCategory> children;

    public static final String COL_SIC_ID = "sic_id";
    public static final String COL_SIC_PARENT_ID = "sic_parent_id";
    public static final String COL_SIC_NAME = "sic_name";
    public static final String COL_IMAGE = "sic_image";
    public static final String COL_IMAGE_THUMBNAIL = "sic_image_thumbnail";
    public static final String COL_POSITION = "sic_position";

    /**
     * A null or empty list, including a node's empty children list, ends the recursion. sic_id is
     * unique with REPLACE, so re-saving a known category overwrites its row.
     */
    public static void saveSceneImageCategoryList(List<SceneImageCategory> sceneImageCategoryList) {

        if (sceneImageCategoryList == null || sceneImageCategoryList.size() <= 0) {
            return;
        }

        ActiveAndroid.beginTransaction();
        try {
            for (SceneImageCategory sceneImageCategory : sceneImageCategoryList) {
                // The parent is saved before its children. children is not a column, so the
                // hierarchy survives in the table only through each child's own sic_parent_id
                // value.
                sceneImageCategory.save();

                if (sceneImageCategory.children != null) {
                    // The recursive call begins a transaction nested inside this one, so a failure
                    // anywhere in the tree leaves the whole batch uncommitted.
                    saveSceneImageCategoryList(sceneImageCategory.children);
                }
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    public static List<SceneImageCategory> loadSceneImageCategoryList() {
        // Returns the categories whose parent id is above 0, so rows stored with parent id 0 are
        // left out. children is null in the results because that list is not read from the table.
        return new Select().from(SceneImageCategory.class).where(COL_SIC_PARENT_ID + "> ?", 0).execute();
    }


    @Override
    public String toString() {
        // children is printed through each child's own toString, so a nested tree prints
        // recursively.
        return "SceneImageCategory{" +
                "SICId=" +SICId +
                ", SICParentId=" +SICParentId +
                ", SICName='" + SICName + '\'' +
                ", image='" + image + '\'' +
                ", imageThumbnail='" + imageThumbnail + '\'' +
                ", position=" + position +
                ", children=" + children +
                '}';
    }


}
