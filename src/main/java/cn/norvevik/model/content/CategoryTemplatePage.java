/*
 * Places template pages into categories, and each row also records the parent category it was
 * saved under. saveOrUpdate takes the category id and rank from the page itself and upserts the
 * row for that (category, page) pair. listByCategory returns a category's pages by descending
 * rank. deleteByParentAndPage removes a page from every category under a parent.
 */
package cn.norvevik.model.content;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Table(name = "Category_Template_Page")
public class CategoryTemplatePage extends Model {

    public static final String CTP_CATEGORY_PARENT_ID_COLUMN = "ctp_category_parent_id";
    public static final String CTP_CATEGORY_ID_COLUMN = "ctp_category_id";
    public static final String CTP_TEMPLATE_PAGE_COLUMN = "ctp_template_page";
    /**
     * Private, so callers get rank ordering only through listByCategory.
     */
    private static final String CTP_RANK_IN_CATEGORY_COLUMN = "ctp_rank_in_category";

    @Column(name = CTP_CATEGORY_PARENT_ID_COLUMN)
    @Expose
    public int categoryParentId;

    /**
     * Forms a unique group with the template page column, with REPLACE on conflict, allowing at
     * most one row per category and page.
     */
    @Column(name = CTP_CATEGORY_ID_COLUMN,
            indexGroups = "CATEGORY_TEMPLATE_PAGE",
            onUniqueConflict = Column.ConflictAction.REPLACE,
            uniqueGroups = "CATEGORY_TEMPLATE_PAGE")
    @Expose
    @SerializedName("category_id")
    public int categoryId;

    @Column(name = CTP_TEMPLATE_PAGE_COLUMN,
            indexGroups = "CATEGORY_TEMPLATE_PAGE",
            onUniqueConflict = Column.ConflictAction.REPLACE,
            uniqueGroups = "CATEGORY_TEMPLATE_PAGE")
    @Expose
    public TemplatePage templatePage;

    @Column(name = CTP_RANK_IN_CATEGORY_COLUMN)
    @Expose
    public int rankInCategory;

    /**
     * Highest rank first; the query sets no order among equal ranks.
     */
    public static List<CategoryTemplatePage> listByCategory(int id) {
        return new Select().from(CategoryTemplatePage.class)
                .where(CTP_CATEGORY_ID_COLUMN + "=?", id)
                .orderBy(CTP_RANK_IN_CATEGORY_COLUMN + " desc ")
                .execute();
    }

    /**
     * Matches on the parent id, not the category id, so the page is removed from every child
     * category saved under that parent. templatePageId is the page's row id, as stored in the page
     * column.
     */
    public static void deleteByParentAndPage(int parentId, long templatePageId) {
        new Delete().from(CategoryTemplatePage.class)
                .where(CTP_CATEGORY_PARENT_ID_COLUMN + "=? and " + CTP_TEMPLATE_PAGE_COLUMN + "=?", parentId, templatePageId)
                .execute();
    }

    @Override
    public String toString() {
        return "CategoryTemplatePage{" +
                "categoryParentId=" + categoryParentId +
                ", categoryId=" + categoryId +
                ", templatePage=" + templatePage +
                ", rankInCategory=" + rankInCategory +
                '}';
    }

    /**
     * The lookup uses page.categoryId and the page's row id, the same pair as the unique group, so
     * repeated saves update a single row. The parent id comes from the argument, while the
     * category and rank come from the page as it is at save time.
     */
    public static void saveOrUpdate(int categoryParentId, TemplatePage page) {
        CategoryTemplatePage cpm = findByCategoryAndPage(page.categoryId, page.getId());
        if (cpm == null) {
            cpm = new CategoryTemplatePage();
        }
        cpm.categoryParentId = categoryParentId;
        cpm.templatePage = page;
        cpm.categoryId = page.categoryId;
        cpm.rankInCategory = page.rank;
        cpm.save();
    }

    /**
     * Returns null when the pair has no row yet, which makes saveOrUpdate insert a new one.
     */
    private static CategoryTemplatePage findByCategoryAndPage(int cid, Long tid) {
        return new Select().from(CategoryTemplatePage.class)
                .where(CTP_CATEGORY_ID_COLUMN + "=? and " + CTP_TEMPLATE_PAGE_COLUMN + "=?", cid, tid)
                .executeSingle();
    }
}
