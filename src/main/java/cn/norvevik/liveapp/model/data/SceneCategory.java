/*
 * Stores scene categories as a tree in the scene_category table. Each row has a unique
 * category_id, replaced on conflict, and a parent_id that is 0 for top-level rows.
 * saveAllSceneCategory applies an update: it deletes the listed categories together with their
 * pages through ScenePage, then saves the new items in one transaction stamped with update_time.
 * The find methods read the top-level rows by descending rank, the children of one parent, one row
 * by id, or every row.
 */
package cn.norvevik.liveapp.model.data;

import cn.norvevik.liveapp.entity.SceneCategoryItem;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

// 场景分类表
@Table(name = "scene_category")
public class SceneCategory extends Model {

    @Column(name = "category_id", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    public int category_id;

    @Column(name = "rank")
    public int rank;

    @Column(name = "category_name")
    public String category_name;

    @Column(name = "parent_id")
    public int parent_id;

    @Column(name = "category_pindex")
    public String category_pindex;

    @Column(name = "update_time")
    public int update_time;

    public SceneCategory() {
        super();
    }

    public SceneCategory(int update_time, int category_id, int rank,
            String category_name, int parent_id, String category_pindex) {
        super();
        this.update_time = update_time;
        this.category_id = category_id;
        this.rank = rank;
        this.category_name = category_name;
        this.parent_id = parent_id;
        this.category_pindex = category_pindex;
    }


    /**
     * Unpacks a server item into the full constructor, with update_time supplied by the caller.
     */
    public SceneCategory(int update_time, SceneCategoryItem c) {
        this(update_time, c.category_id, c.rank, c.category_name, c.parent_id, c.category_pindex);
    }

    // 数据库查询父分类;
    public static List<SceneCategory> findTopCategory() {
        // Only rows whose parent_id is 0, highest rank first.
        return new Select().from(SceneCategory.class) // 按 rank 降序
                .where("parent_id = 0").orderBy("rank DESC")
                .execute();
    }

    // 数据库查询所有;
    public static List<SceneCategory> findAll() {
        return new Select().from(SceneCategory.class).execute();
    }

    // 按 parent_id 查询子分类;
    public static List<SceneCategory> findAllChild(int parent_id) {
        // Children come back in no specified order, unlike findTopCategory.
        return new Select().from(SceneCategory.class)
                .where("parent_id = ?", parent_id).execute();
    }

    public static SceneCategory findOne(int category_id) {
        return new Select().from(SceneCategory.class)
                .where("category_id = ?", category_id).executeSingle();
    }

    public static void deleteOne(int category_id) {
        // Deletes by query without loading the row first; an unknown id deletes nothing.
        new Delete().from(SceneCategory.class)
                .where("category_id = ?", category_id).execute();

    }

    // 删除指定的分类及其页面,然后保存新的分类;
    public static void saveAllSceneCategory(List<Integer> delCategoryIds, List<SceneCategoryItem> list,
            int update_time) {
        SceneCategory sceneCategory;
        // A null or empty list skips deletion. Example: ids {4} remove category 4 and its
        // ScenePage rows; child categories whose parent_id is 4 are not touched here.
        if (delCategoryIds != null && delCategoryIds.size() > 0) {
            for (Integer delCategoryId : delCategoryIds) {
                deleteOne(delCategoryId);
                ScenePage.deleteByCategoryId(delCategoryId);
            }
        }
        // Saving an item whose category_id already exists replaces that row, and all inserts
        // commit or roll back together.
        ActiveAndroid.beginTransaction();
        try {
            for (SceneCategoryItem c : list) {
                sceneCategory = new SceneCategory(update_time, c);
                sceneCategory.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

}
