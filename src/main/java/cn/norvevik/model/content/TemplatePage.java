/*
 * Stores template pages in "Template_Page", one row per tplpageid string, keeping animations,
 * background layout and component lists as columns. saveOrMerge looks a page up by that id and
 * copies the incoming fields onto the stored instance before saving it. When no page is found, it
 * inserts the new page. rank and categoryId are read from JSON but have no column, so they live
 * only on the in-memory object.
 */
package cn.norvevik.model.content;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

@Table(name = "Template_Page")
public class TemplatePage extends Model {
  public static final String COLUMN_TPL_PAGE_ID = "tp_tpl_page_id";
  public static final String COLUMN_CASE_ID = "tp_case_id";
  public static final String COLUMN_PAGE_ID = "tp_page_id";
  public static final String COLUMN_TP_ID = "tp_id";
  public static final String COLUMN_PAGE_ORDER = "tp_page_order";
  public static final String COLUMN_COVER_IMAGE = "tp_cover_image";
  public static final String COLUMN_BG_IMAGE = "tp_bg_image";
  public static final String COLUMN_BG_COLOR = "tp_bg_color";
  public static final String COLUMN_BG_TYPE = "tp_bg_type";
  public static final String COLUMN_COMPONENTS = "tp_components";
  /**
   * Private, unlike the other column names, so code outside this class cannot use them in queries.
   */
  private static final String COLUMN_IN_ANIME = "tp_in_anime";
  private static final String COLUMN_OUT_ANIME = "tp_out_anime";
  private static final String COLUMN_BG_LAYOUT = "tp_bg_layout";

  /**
   * Unique with REPLACE; a string key, so findByTplPageId matches it by exact string.
   */
  @Expose
  @Column(unique = true, onUniqueConflict = Column.ConflictAction.REPLACE, name = COLUMN_TPL_PAGE_ID)
  @SerializedName("tplpageid")
  public String tplPageId;
  @Expose
  @Column(name = COLUMN_CASE_ID)
  @SerializedName("case_id")
  public int caseId;
  @Expose
  @Column(name = COLUMN_PAGE_ID)
  @SerializedName("page_id")
  public int pageId;
  @Expose
  @Column(name = COLUMN_TP_ID)
  @SerializedName("id")
  public String tpId;
  @Expose
  @Column(name = COLUMN_PAGE_ORDER)
  @SerializedName("page_order")
  public int pageOrder;
  @Expose
  @Column(name = COLUMN_COVER_IMAGE)
  @SerializedName("icon")
  public String coverImage;
  @Expose
  @Column(name = COLUMN_BG_IMAGE)
  @SerializedName("bgImage")
  public String bgImage;
  @Expose
  @Column(name = COLUMN_BG_COLOR)
  @SerializedName("bgColor")
  public String bgColor;
  @Expose
  @Column(name = COLUMN_BG_TYPE)
  @SerializedName("bgType")
  public int bgType;
  @Column(name = COLUMN_IN_ANIME)
  @Expose
  @SerializedName("inAnime")
  public Map inAnime;
  @Column(name = COLUMN_OUT_ANIME)
  @Expose
  @SerializedName("outAnime")
  public Map outAnime;
  @Column(name = COLUMN_BG_LAYOUT)
  @Expose
  @SerializedName("bgLayout")
  public String bgLayout;
  @Expose
  @Column(name = COLUMN_COMPONENTS)
  @SerializedName("comList")
  public List<Map> components;
  /**
   * No column: pages reloaded from the table get rank 0.
   */
  @Expose
  @SerializedName("rank")
  public int rank;
  /**
   * No column either. Gson keeps this initial -99 when the JSON has no category_id, and pages
   * loaded from the table also come back with -99.
   */
  @Expose
  @SerializedName("category_id")
  public int categoryId = -99;

  /**
   * Returns null if no row has this id.
   */
  public static TemplatePage findByTplPageId(String id) {
    return new Select()
        .from(TemplatePage.class)
        .where(COLUMN_TPL_PAGE_ID + "=?", id)
        .executeSingle();
  }

  /**
   * As with Template.saveOrMerge, callers must use the returned object. The copied rank and
   * categoryId change only the in-memory instance, since neither is saved.
   */
  public static TemplatePage saveOrMerge(TemplatePage page) {
    TemplatePage localPage = TemplatePage.findByTplPageId(page.tplPageId);
    if (localPage != null) {
      localPage.caseId = page.caseId;
      localPage.pageId = page.pageId;
      localPage.pageOrder = page.pageOrder;
      localPage.tpId = page.tpId;
      localPage.coverImage = page.coverImage;
      localPage.bgColor = page.bgColor;
      localPage.bgImage = page.bgImage;
      localPage.bgType = page.bgType;
      localPage.categoryId = page.categoryId;
      localPage.inAnime = page.inAnime;
      localPage.outAnime = page.outAnime;
      localPage.bgLayout = page.bgLayout;
      // The Map and List references are shared with the incoming page, not copied.
      localPage.components = page.components;
      localPage.rank = page.rank;
      localPage.save();
      return localPage;
    } else {
      page.save();
      return page;
    }
  }

  @Override
  public String toString() {
    return "TemplatePage{" +
        "templatePageId='" + tplPageId + '\'' +
        ", caseId=" + caseId +
        ", pageId=" + pageId +
        ", tpId='" + tpId + '\'' +
        ", pageOrder=" + pageOrder +
        ", coverImage='" + coverImage + '\'' +
        ", bgImage='" + bgImage + '\'' +
        ", bgColor='" + bgColor + '\'' +
        ", bgType=" + bgType +
        ", pageComponents=" + components +
        ", rank=" + rank +
        ", templatePageCategoryId=" + categoryId +
        '}';
  }
}
