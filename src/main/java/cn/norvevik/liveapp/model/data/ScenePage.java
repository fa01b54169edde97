/*
 * Caches scene page templates in scene_page, built from ScenePage2 objects, and looks them up by
 * template page id or by category. saveAllScenePage applies a sync: it first deletes the template
 * ids the caller lists, then inserts the new pages, stamped with one update time, in a single
 * transaction. A row is identified by the pair tplpageid and category_id, so the same template can
 * sit in several categories.
 */
package cn.norvevik.liveapp.model.data;

import cn.norvevik.liveapp.entity.ScenePage2;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "scene_page")
public class ScenePage extends Model {
    /**
     * tplpageid and category_id form one unique group with REPLACE. Saving a page whose pair is
     * already present overwrites that row, while the same tplpageid under another category adds a
     * new row.
     */
    @Column(name = "tplpageid", onUniqueConflicts = Column.ConflictAction.REPLACE, uniqueGroups = {"tplpageid_category_id"})
	public String tplpageid;
    @Column(name = "page_order")
	public int page_order;
    @Column(name = "case_id")
	public int case_id;
    @Column(name = "page_id")
    public int page_id;
    @Column(name = "update_time")
    public int update_time;
    @Column(name = "rank")
    public int rank;
    @Column(name = "_id")
    public String id;
    @Column(name = "category_id", onUniqueConflicts = Column.ConflictAction.REPLACE, uniqueGroups = {"tplpageid_category_id"})
    public int category_id;
    @Column(name = "icon")
    public String icon;
    @Column(name = "bgImage")
    public String bgImage;
    @Column(name = "bgColor")
    public String bgColor;
    @Column(name = "scenePageBody")
    public String scenePageBody;

    /**
     * No-argument constructor that ActiveAndroid uses to build instances when it loads rows.
     */
    public ScenePage(){}

    /**
     * Copies a ScenePage2 with update_time set to 0.
     */
    public ScenePage(ScenePage2 page) {
        this(0, page);
    }

    /**
     * Field-for-field copy of the transfer object; update_time comes from the caller rather than
     * from page.
     */
    public ScenePage(int update_time, ScenePage2 page) {
        this.update_time = update_time;
        this.tplpageid = page.tplpageid;
        this.case_id = page.case_id;
        this.page_id = page.page_id;
        this.rank = page.rank;
        this.id = page.id;
        this.category_id = page.category_id;
        this.page_order = page.page_order;
        this.icon = page.icon;
        this.bgImage = page.bgImage;
        this.bgColor = page.bgColor;
        this.scenePageBody = page.scenePageBody;
    }

    /**
     * Looks up by tplpageid alone. If the template is stored under several categories, only one of
     * those rows comes back.
     */
    public static ScenePage findOne(String tplpageid) {
        return new Select().from(ScenePage.class).
                where("tplpageid = ?", tplpageid)
                .executeSingle();
    }

    public static List<ScenePage> findAll() {
        return new Select().from(ScenePage.class).execute();
    }

    public static List<ScenePage> findByCategoryId(int category_id) {
        return new Select().from(ScenePage.class).
                where("category_id = ?", category_id)
                .execute();
    }

    /**
     * Deletes by tplpageid, which removes the template from every category it is stored under.
     */
    public static void deleteOne(String id) {
        new Delete().from(ScenePage.class).where("tplpageid = ?", id).execute();
    }
    public static void deleteByCategoryId(int category_id) {
        new Delete()
                .from(ScenePage.class)
                .where("category_id = ?", category_id)
                .execute();
    }

    /**
     * Each deletion runs first and outside the transaction, so deletions stay applied even if the
     * later inserts fail. A null or empty delete list skips this step.
     */
    public static void saveAllScenePage(List<String> deleteTplPageIds, List<ScenePage2> scenePage2List, int updateTime) {
        if (deleteTplPageIds != null && deleteTplPageIds.size() > 0) {
            for (String id : deleteTplPageIds){
                deleteOne(id);
            }
        }

        ActiveAndroid.beginTransaction();
        try {
            // Each page gets the same updateTime. A page whose tplpageid and category_id match a
            // stored row replaces that row.
            for (ScenePage2 page : scenePage2List) {
                ScenePage scenePage = new ScenePage(updateTime, page);
                scenePage.save();
            }

            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }


    /**
     * ORDER BY RANDOM() with a single-row result picks one page of the category at random; an
     * empty category yields no row.
     */
    public static ScenePage getRandomByCategoryId(int category_id) {
        return new Select().from(ScenePage.class).
                where("category_id = ?", category_id)
                .orderBy("RANDOM()")
                .executeSingle();
    }
}
