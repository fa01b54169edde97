/*
 * Stores business categories as ActiveAndroid rows in the categorys table, keyed by a unique
 * category_id; a conflict on that key replaces the old row. Server entities come in through
 * saveAllCategoryTitle. It first deletes the listed categories together with their cases in
 * CategoryCaseDAO, then saves the new list in one transaction. findAllCategoryTitle turns the rows
 * back into entities in comparator order, and getAllbyUpdateTime selects the rows from one save.
 */
package cn.norvevik.liveapp.model.data;

import cn.norvevik.liveapp.Logger;

import cn.norvevik.liveapp.comparator.CategoryTitleComparator;
import cn.norvevik.liveapp.entity.CategoryTitleEntity;
import cn.norvevik.liveapp.entity.DelCategoryId;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 场景范例<业务分类>的内容
 */
@Table(name = "categorys")
public class Category extends Model {

    public Category() {
        super();
    }

    /**
     * The third argument is stored as category_id; saveAllCategoryTitle passes the entity's own
     * category id there, and update_time comes from the caller rather than the entity.
     */
    public Category(CategoryTitleEntity c, int update_time, int order) {

        category_name = c.getCategory_name();
        category_icon = c.getCategory_icon();
        category_avatar = c.getCategory_avatar();
        category_comment = c.getCategory_comment();
        order_time = c.getOrder_time();
        this.update_time = update_time;
        category_id = order;

    }

    /**
     * 业务分类id
     * */
    @Column(name = "category_id", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    public int category_id;

    /**
     * 业务分类图标地址
     * */
    @Column(name = "category_icon")
    public String category_icon;

    /**
     * 业务分类封面图地址
     * */
    @Column(name = "category_avatar")
    public String category_avatar;

    /**
     * 业务分类名称
     * */
    @Column(name = "category_name")
    public String category_name;

    /**
     * 业务分类描述信息
     * */
    @Column(name = "category_comment")
    public String category_comment;

    /**
     * 相应业务分类下范例应用更新时间
     * */
    @Column(name = "update_time")
    public int update_time;

    /**
     * 业务分类排名算法名
     * */
    @Column(name = "order_time")
    public String order_time;

    // 获取数据库里面所有的 Category;
    public static List<Category> findAll() {
        return new Select().from(Category.class).execute();
    }

    // 从数据库获取 Title;
    public static List<CategoryTitleEntity> findAllCategoryTitle() {
        // Returns null only when the query result is null; otherwise a new list, empty when there
        // are no rows, sorted with CategoryTitleComparator.
        List<CategoryTitleEntity> titleList = null;
        List<Category> categoryList = findAll();
        if (categoryList == null) {
            return titleList;
        } else {
            titleList = new ArrayList<CategoryTitleEntity>();
            for (Category category : categoryList) {
                titleList.add(new CategoryTitleEntity(category));
            }
            Collections.sort(titleList, new CategoryTitleComparator());
            return titleList;
        }
    }

    // 按category_id查询;
    public static Category findOne(int category_id) {
        return new Select().from(Category.class)
                .where("category_id = ?", category_id)
                .executeSingle();
    }

    // 按 category_id 删除;
    public static void deleteOne(int category_id) {
        // category_id is unique, so at most one row matches; an absent id does nothing.
        Category category = findOne(category_id);
        if (category != null) {
            category.delete();
            Logger.debug("liveapp:>>>  Category_id = " + category_id + " is delete");
        }
    }

    public static void saveAllCategoryTitle(List<DelCategoryId> delIds, List<CategoryTitleEntity> list,
            int update_time) {
        Category category;
        // Deletions run one at a time outside the transaction below, so they stay done even if the
        // save loop fails. Example: delIds {5} and list ids {5, 7} remove row 5 and every case
        // filed under 5, then save 5 and 7 anew, with 5 left without cases.
        if (delIds != null) {
            for (DelCategoryId delId : delIds) {
                deleteOne(delId.category_id);
                CategoryCaseDAO.deleteByCategoryId(delId.category_id);
            }
        }
        // All saves commit together; if one throws, endTransaction in the finally block runs
        // without setTransactionSuccessful and the inserts are rolled back.
        ActiveAndroid.beginTransaction();
        try {
            for (CategoryTitleEntity c : list) {
                category = new Category(c, update_time, c.getCategory_id());

                // Saving an existing category_id replaces that row because of the REPLACE conflict
                // rule.
                category.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * Selects the rows stamped with exactly this update_time, the value saveAllCategoryTitle
     * writes into every row it saves.
     */
    public static List<Category> getAllbyUpdateTime(int update_time) {
        return new Select().from(Category.class)
                .where("update_time = ?", update_time)
                .execute();
    }
}
