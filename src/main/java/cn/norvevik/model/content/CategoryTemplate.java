/*
 * Links templates to categories with a sort weight, one row per (category, template) pair.
 * saveForCategory looks a pair up by category id and the template's row id, then updates or
 * inserts it; deleteFromCategory removes it. listByCategory returns a category's rows by
 * descending order time, with a template-id tie-break from CategoryTemplateComparator.
 */
package cn.norvevik.model.content;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;

import java.util.Collections;
import java.util.List;

@Table(name = "Category_Template")
public class CategoryTemplate extends Model {

    public static final String TEMPLATE_CATEGORY_ID_COLUMN = "template_category_id";
    public static final String TEMPLATE_ID_COLUMN = "template_id";
    public static final String ORDER_TIME_COLUMN = "order_time";

    /**
     * Together with the template column this forms a unique group with REPLACE on conflict, so
     * there is one row per category and template pair.
     */
    @Column(name = TEMPLATE_CATEGORY_ID_COLUMN, uniqueGroups = "category_template", indexGroups = "category_template", onUniqueConflicts = Column.ConflictAction.REPLACE)
    @Expose
    public int categoryId;

    @Column(name = TEMPLATE_ID_COLUMN, uniqueGroups = "category_template", indexGroups = "category_template", onUniqueConflicts = Column.ConflictAction.REPLACE)
    @Expose
    public Template template;

    @Column(name = ORDER_TIME_COLUMN)
    @Expose
    public int orderTime;

    /**
     * The SQL already orders by order time; the in-memory sort adds the template-id tie-break for
     * rows with equal order time. Lists with zero or one entries are returned as queried.
     */
    public static List<CategoryTemplate> listByCategory(int categoryId) {
        List<CategoryTemplate> list = new Select().from(CategoryTemplate.class)
                .where(TEMPLATE_CATEGORY_ID_COLUMN + "=?", categoryId)
                .orderBy(ORDER_TIME_COLUMN + " desc ")
                .execute();
        if (list != null && list.size() > 1) {
            Collections.sort(list, new CategoryTemplateComparator());
        }
        return list;
    }

    public static void saveForCategory(int categoryId, Template template, int orderTime) {
        // Matches on the template's row id, which is what the template column stores, so an
        // existing link is updated in place rather than duplicated.
        CategoryTemplate ct = findByCategoryAndTemplate(categoryId, template.getId());
        if (ct == null) {
            ct = new CategoryTemplate();
        }
        ct.categoryId = categoryId;
        ct.template = template;
        ct.orderTime = orderTime;
        ct.save();
    }

    private static CategoryTemplate findByCategoryAndTemplate(int categoryId, Long templateId) {
        return new Select().from(CategoryTemplate.class)
                .where(TEMPLATE_CATEGORY_ID_COLUMN + "=? and " + TEMPLATE_ID_COLUMN + "=?", categoryId, templateId)
                .executeSingle();
    }

    /**
     * tid is the stored template row id, as returned by getId(), not the template's templateId
     * field.
     */
    public static void deleteFromCategory(int cid, long tid) {
        new Delete().from(CategoryTemplate.class)
                .where(TEMPLATE_CATEGORY_ID_COLUMN + "=? and " + TEMPLATE_ID_COLUMN + "=?", cid, tid)
                .execute();
    }

}
