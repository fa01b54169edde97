/*
 * Caches template categories in "Template_Category", keyed by tc_id. saveOrMerge updates a stored
 * row found through findById or inserts the new one. deleteById removes a row by id, and findAll
 * lists rows by order time.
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

@Table(name = "Template_Category")
public class TemplateCategory extends Model {
  public static final String COLUMN_CATEGORY_ID = "tc_id";
  public static final String COLUMN_NAME = "tc_name";
  public static final String COLUMN_BANNER = "tc_banner";
  public static final String COLUMN_ICON = "tc_icon";
  public static final String COLUMN_DESC = "tc_desc";
  public static final String COLUMN_TIME = "tc_time";
  /**
   * Unique with REPLACE, so a second insert with the same category id overwrites the first row.
   */
  @Expose
  @Column(unique = true, index = true, onUniqueConflict = Column.ConflictAction.REPLACE, name = COLUMN_CATEGORY_ID)
  @SerializedName("category_id")
  public int categoryId;
  @Expose
  @SerializedName("category_name")
  @Column(name = COLUMN_NAME)
  public String name;
  @Expose
  @Column(name = COLUMN_BANNER)
  @SerializedName("category_icon")
  public String banner;
  @Expose
  @SerializedName("category_avatar")
  @Column(name = COLUMN_ICON)
  public String icon;
  @Expose
  @SerializedName("category_comment")
  @Column(name = COLUMN_DESC)
  public String desc;
  @Expose
  @Column(name = COLUMN_TIME)
  @SerializedName("order_time")
  public long time;

  /**
   * Removes the row with this category id; an unknown id deletes nothing.
   */
  public static void deleteById(int id) {
    new Delete().from(TemplateCategory.class).where(COLUMN_CATEGORY_ID + "=?", id).execute();
  }

  /**
   * All rows, newest order time first, with no limit.
   */
  public static List<TemplateCategory> findAll() {
    return new Select().from(TemplateCategory.class).orderBy(COLUMN_TIME + " desc ").execute();
  }

  /**
   * Returns nothing, so callers cannot tell which instance was saved; when a row exists, the
   * argument itself stays unsaved. Only banner, name, desc, icon and time are copied.
   */
  public static void saveOrMerge(TemplateCategory category) {
    TemplateCategory localCategory = TemplateCategory.findById(category.categoryId);
    if (localCategory != null) {
      localCategory.banner = category.banner;
      localCategory.name = category.name;
      localCategory.desc = category.desc;
      localCategory.icon = category.icon;
      localCategory.time = category.time;
      localCategory.save();
    } else {
      category.save();
    }
  }

  /**
   * Returns null if no row matches.
   */
  public static TemplateCategory findById(int id) {
    return new Select()
        .from(TemplateCategory.class)
        .where(COLUMN_CATEGORY_ID + "=?", id)
        .executeSingle();
  }
}
