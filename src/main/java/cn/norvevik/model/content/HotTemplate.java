/*
 * Keeps the list of hot templates for each period, with a sort weight. save inserts a (period,
 * template) row, and listAll returns every row by descending order time with a template-id
 * tie-break. The two delete methods clear all rows or a single pair.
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

@Table(name = "Hot_Template")
public class HotTemplate extends Model {

    public static final String PERIOD_ID_COLUMN = "period_id";
    public static final String TEMPLATE_COLUMN = "template";
    public static final String ORDER_TIME_COLUMN = "order_time";

    /**
     * Forms a unique group with the template column, with REPLACE on conflict, so saving the same
     * period and template again replaces the earlier row instead of adding a second one.
     */
    @Column(name = PERIOD_ID_COLUMN, uniqueGroups = "hot_period_template", indexGroups = "hot_period_template", onUniqueConflicts = Column.ConflictAction.REPLACE)
    @Expose
    public String periodId;

    @Column(name = TEMPLATE_COLUMN, uniqueGroups = "hot_period_template", indexGroups = "hot_period_template", onUniqueConflicts = Column.ConflictAction.REPLACE)
    @Expose
    public Template template;

    @Column(name = ORDER_TIME_COLUMN)
    @Expose
    public int orderTime;

    /**
     * Reads all periods together; the in-memory sort adds the template-id tie-break for equal
     * order times.
     */
    public static List<HotTemplate> listAll() {
        List<HotTemplate> list = new Select().from(HotTemplate.class)
                .orderBy(ORDER_TIME_COLUMN + " desc ")
                .execute();
        if (list != null && list.size() > 1) {
            Collections.sort(list, new HotTemplateComparator());
        }
        return list;
    }

    public static void deleteAll() {
        new Delete().from(HotTemplate.class).execute();
    }

    /**
     * Always builds a new object; duplicates of an existing pair are resolved by the REPLACE
     * constraint, not by a lookup.
     */
    public static void save(String periodId, Template template, int order) {
        HotTemplate ht = new HotTemplate();
        ht.periodId = periodId;
        ht.template = template;
        ht.orderTime = order;
        ht.save();
    }

    /**
     * id is the template's row id, as stored in the template column.
     */
    public static void deleteByPeriodAndTemplate(String periodId, Long id) {
        new Delete().from(HotTemplate.class)
                .where(PERIOD_ID_COLUMN + "=? and " + TEMPLATE_COLUMN + "=? ", periodId, id)
                .execute();
    }
}
