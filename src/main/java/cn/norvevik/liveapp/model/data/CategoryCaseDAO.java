/*
 * Stores the cases of each business category in the CategoryCases table, one row per pair of
 * app_id and category_id; the pair forms a unique group, and a conflict replaces the older row.
 * saveAllCategoryCase applies a server response for one category. It deletes the listed apps from
 * that category, then saves the response's apps in a single transaction stamped with its
 * update_time. Category.saveAllCategoryTitle calls deleteByCategoryId to drop every case of a
 * removed category. getAll and getRandomByCategoryId read rows back per category, and getAll
 * converts them to entities in comparator order.
 */
package cn.norvevik.liveapp.model.data;

import cn.norvevik.liveapp.Logger;

import cn.norvevik.liveapp.comparator.CategoryCaseComparator;
import cn.norvevik.liveapp.entity.CategoryCaseEntity;
import cn.norvevik.liveapp.entity.DelAppId;
import cn.norvevik.liveapp.model.response.CategoryCaseResponse;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 范例应用的内容 对应业务分类case表;
 */
@Table(name = "CategoryCases")
public class CategoryCaseDAO extends Model {

    public CategoryCaseDAO() {
        super();
    }

    /**
     * Category_id and update_time come from the caller; every other field, including the H5 JSON,
     * is copied from the entity.
     */
    public CategoryCaseDAO(CategoryCaseEntity c, int Category_id, int update_time) {
        category_id = Category_id;
        this.update_time = update_time;
        app_id = c.app_id;
        title = c.title;
        logo = c.logo;
        url = c.url;
        copy_count = c.copy_count;
        order_time = c.order_time;
        caseJsonData = c.jsonData;
    }

    /**
     * 应用ID
     * */
    @Column(name = "app_id", uniqueGroups = "app_id_category",
            onUniqueConflicts = Column.ConflictAction.REPLACE)
    public int app_id;

    /**
     * 场景/应用修改时间
     * */
    @Column(name = "update_time")
    public int update_time;

    /**
     * 业务分类ID
     * */
    @Column(name = "category_id", uniqueGroups = "app_id_category",
            onUniqueConflicts = Column.ConflictAction.REPLACE)
    public int category_id;

    /**
     * 应用标题
     * */
    @Column(name = "title")
    public String title;

    /**
     * 缩略图
     * */
    @Column(name = "logo")
    public String logo;

    /**
     * 跳转地址
     * */
    @Column(name = "url")
    public String url;

    /**
     * 复用次数
     * */
    @Column(name = "copy_count")
    public int copy_count;

    /**
     * 在业务分类中的排名算法名
     * */
    @Column(name = "order_time")
    public String order_time;

    /**
     * H5 json 数据<br>
     * 做成的H5页面
     */
    @Column(name = "category_case")
    public String caseJsonData;

    // 按 app_id 查询; 可能有多条一样的 app_id ?
    public static CategoryCaseDAO findOne(int appid) {
        // Uniqueness covers the app_id and category_id pair, so one app may have rows in several
        // categories, and this returns only the first row the query yields.
        return new Select().from(CategoryCaseDAO.class)
                .where("app_id=?", appid).executeSingle();
    }

    // appid 和 categoryID 同时匹配时 删除 数据库的一条应用数据;
    public static void deleteFromCategoryId(int appid, int category_id) {
        // Matches on both columns, so the app keeps its rows in other categories; a null result
        // means there is no such row and nothing is deleted.
        CategoryCaseDAO categoryCases = new Select().from(CategoryCaseDAO.class)
                .where("app_id=? AND category_id=?", appid, category_id).executeSingle();
        if (categoryCases == null) {
            return;
        } else {
            // Deletes the one row for appid under category_id, if there is one.
            if (categoryCases.category_id == category_id) {
                categoryCases.delete();
            }
        }
    }

    // 根据 category_id 全部删除
    public static void deleteByCategoryId(int category_id) {
        CategoryCaseDAO categoryCase;
        // Rows are loaded, then deleted one at a time with a debug log for each; no transaction
        // wraps the loop.
        List<CategoryCaseDAO> categoryCases = new Select().from(CategoryCaseDAO.class)
                .where("category_id=?", category_id).execute();
        for (Iterator iterator = categoryCases.iterator(); iterator.hasNext();) {
            categoryCase = (CategoryCaseDAO) iterator.next();
            if (categoryCase != null) {
                Logger.debug("liveapp:>>>  deleteByCategoryId,app_id = " + categoryCase.app_id + ",Category_id = "
                        + category_id + " is delete");
                categoryCase.delete();
            }
        }

    }

    /**
     * Only the fields below are set, so category_id and update_time stay 0 and order_time stays
     * null; the row is stored under category_id 0, replacing any existing row for the same app_id
     * under category 0.
     */
    public static void saveOneCategoryCase(CategoryCaseEntity c) {

        CategoryCaseDAO categoryCase = new CategoryCaseDAO();
        categoryCase.app_id = c.app_id;
        categoryCase.title = c.title;
        categoryCase.logo = c.logo;
        categoryCase.url = c.url;
        categoryCase.copy_count = c.copy_count;
        categoryCase.caseJsonData = c.jsonData;
        categoryCase.save();
    }

    public static void saveAllCategoryCase(CategoryCaseResponse list, int category_id) {
        // A null response leaves the table untouched.
        if (list == null) {
            return;
        }
        CategoryCaseDAO categoryCase;

        // Deletions happen before and outside the transaction. Example: delappids {3} and apps {4}
        // for category 9 remove the row (3, 9) and save (4, 9) with the response's update_time.
        if (list.delappids != null) {
            for (DelAppId id : list.delappids) {
                deleteFromCategoryId(id.app_id, category_id);
            }
        }

        // Saves commit together, and a throw skips setTransactionSuccessful so endTransaction
        // rolls the inserts back. An app already in this category is replaced rather than
        // duplicated.
        ActiveAndroid.beginTransaction();
        try {
            for (CategoryCaseEntity c : list.apps) {
                categoryCase = new CategoryCaseDAO(c, category_id, list.update_time);
                categoryCase.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    // 根据分类id随机获取一个案例;
    public static CategoryCaseDAO getRandomByCategoryId(int categoryID) {
        // ORDER BY RANDOM() with executeSingle picks one random row of the category, or null when
        // the category has no rows.
        return new Select().from(CategoryCaseDAO.class)
                .where("category_id = ?", categoryID)
                .orderBy("RANDOM()").executeSingle();
    }

    // 根据分类id 获取该分类下的所有case;
    public static List<CategoryCaseEntity> getAll(int category_id) {
        // Returns null only if the query result is null; with no rows it returns an empty list.
        List<CategoryCaseDAO> categoryCases =
                new Select().from(CategoryCaseDAO.class).where("category_id = ?", category_id).execute();
        if (categoryCases == null) {
            return null;
        } else {
            List<CategoryCaseEntity> caseList = new ArrayList<CategoryCaseEntity>();
            for (CategoryCaseDAO c : categoryCases) {
                caseList.add(new CategoryCaseEntity(c));
                // The list is re-sorted after each add, so it ends in CategoryCaseComparator
                // order.
                Collections.sort(caseList, new CategoryCaseComparator());
            }
            return caseList;
        }
    }

}
