/*
 * ActiveAndroid table of template page categories, filled from server JSON through the
 * Gson-annotated fields and read back as a tree by parentId. Reads go through listAll and
 * listByCategory, each sorted by rank from high to low. Writes go through saveOrMerge, which keeps
 * the local row for a known server id, and through deleteById.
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

/**
 * 模板页面分类。顶层分类的 parentId 为 0，子分类的 parentId 为其上级分类的 id；行按服务端分类 id 唯一
 */
@Table(name = "Template_Page_Category")
public class TemplateCategory2 extends Model {
    public static final String COLUMN_CATEGORY_ID = "tpc_id";
    public static final String COLUMN_NAME = "tpc_name";
    public static final String COLUMN_PARENT_ID = "tpc_parent_id";
    public static final String COLUMN_RANK = "tpc_rank";
    public static final String COLUMN_TITLE_FLAG = "tpc_title_flag";

    /**
     * The server id is unique with REPLACE on conflict, so inserting a second row with an existing
     * id replaces the old row instead of failing; it is separate from the row id ActiveAndroid
     * keeps in Model.
     */
    @Expose
    @SerializedName("category_id")
    @Column(unique = true, index = true, onUniqueConflict = Column.ConflictAction.REPLACE, name = COLUMN_CATEGORY_ID)
    public int id;

    @Expose
    @SerializedName("category_name")
    @Column(name = COLUMN_NAME)
    public String name;

    @Expose
    @SerializedName("parent_id")
    @Column(name = COLUMN_PARENT_ID)
    public int parentId;

    @Expose
    @SerializedName("rank")
    @Column(name = COLUMN_RANK)
    public int rank;

    /**
     * 非 0 时在页面列表中显示分类标题
     */
    @Expose
    @SerializedName("title_flag")
    @Column(name = COLUMN_TITLE_FLAG)
    public int titleFlag;

    /**
     * 顶层分类（parentId 为 0），rank 大的在前；子分类用 listByCategory 获取
     */
    public static List<TemplateCategory2> listAll() {
        return listByCategory(0);
    }

    /**
     * parentId 下的子分类，rank 大的在前
     */
    public static List<TemplateCategory2> listByCategory(int parentId) {
        // parentId 0 selects the top level; rows with equal rank come back in whatever order
        // SQLite returns.
        return new Select().from(TemplateCategory2.class)
                .where(COLUMN_PARENT_ID + "=?", parentId)
                .orderBy(COLUMN_RANK + " desc ")
                .execute();
    }

    public static TemplateCategory2 findById(int id) {
        // executeSingle yields null when no row matches, and saveOrMerge relies on that to choose
        // an insert.
        return new Select().from(TemplateCategory2.class)
                .where(COLUMN_CATEGORY_ID + "=?", id)
                .executeSingle();
    }

    /**
     * 按服务端分类 id 删除，没有对应行时什么也不做
     */
    public static void deleteById(int id) {
        new Delete().from(TemplateCategory2.class).where(COLUMN_CATEGORY_ID + "=?", id).execute();
    }

    /**
     * 已有该 id 时更新原来的行，否则保存参数本身
     */
    public static void saveOrMerge(TemplateCategory2 category) {
        // Updating the found row keeps its local row id, and the argument object stays unsaved in
        // that case. Example: when category 7 changes on the server, the existing row for 7
        // receives the new name, parentId, rank and titleFlag.
        TemplateCategory2 localCategory = findById(category.id);
        if (localCategory != null) {
            localCategory.name = category.name;
            localCategory.parentId = category.parentId;
            localCategory.rank = category.rank;
            localCategory.titleFlag = category.titleFlag;
            localCategory.save();
        } else {
            category.save();
        }
    }

    @Override
    public String toString() {
        return "TemplateCategory2{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", parentId=" + parentId +
                ", rank=" + rank +
                ", titleFlag=" + titleFlag +
                '}';
    }
}
