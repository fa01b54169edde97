/*
 * Caches templates in the "Template" table, one row per app_id held in template_id. saveOrMerge is
 * the write path: it looks the id up with findById. If a row exists, it copies every other column
 * field onto the loaded object and saves that; otherwise it saves the incoming object as a new
 * row. pageData is held in a column of this table, and nothing here calls TemplatePage.saveOrMerge
 * for its entries.
 */
package cn.norvevik.model.content;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Table(name = "Template")
public class Template extends Model {
  /**
   * Column names shared by the field annotations and the where clauses; changing one changes the
   * stored column name as well.
   */
  public static final String COLUMN_TEMPLATE_ID = "template_id";
  public static final String COLUMN_MUSIC = "template_music";
  public static final String COLUMN_MUSIC_POSITION = "template_music_position";
  public static final String COLUMN_MUSIC_STYLE = "template_music_style";
  public static final String COLUMN_MUSIC_NAME = "template_music_name";
  public static final String COLUMN_LOGO = "template_logo";
  public static final String COLUMN_SHARE_IMAGE = "template_share_image";
  public static final String COLUMN_URL = "template_url";
  public static final String COLUMN_PRE_URL = "template_pre_url";
  public static final String COLUMN_PV = "template_pv";
  public static final String COLUMN_UV = "template_uv";
  public static final String COLUMN_TITLE = "template_title";
  public static final String COLUMN_COPY_FROM = "template_copy_from";
  public static final String COLUMN_UPDATE_TIME = "template_update_time";
  public static final String COLUMN_CREATE_SOURCE = "template_create_source";
  public static final String COLUMN_CITIES = "template_cities";
  public static final String COLUMN_DESC = "template_desc";
  public static final String COLUMN_COPY_COUNT = "template_copy_count";
  public static final String COLUMN_STATE = "template_state";
  public static final String COLUMN_QR_CODE = "template_qr_code";
  public static final String COLUMN_QR_CODE_PRE = "template_qr_code_pre";
  public static final String COLUMN_STATISTIC_BASE_URL = "template_statistic_base_url";
  public static final String COLUMN_STATISTIC_FORM_URL = "template_statistic_form_url";
  public static final String COLUMN_ORDER_TIME = "template_order_time";
  public static final String COLUMN_PAGE_DATA = "template_page_data";
  /**
   * Unique with REPLACE: inserting a second row with the same template_id replaces the first
   * rather than failing.
   */
  @Expose
  @Column(unique = true, index = true, onUniqueConflict = Column.ConflictAction.REPLACE, name = COLUMN_TEMPLATE_ID)
  @SerializedName("app_id")
  public int templateId;
  @Expose
  @SerializedName("music")
  @Column(name = COLUMN_MUSIC)
  public String music;
  @Expose
  @SerializedName("music_position")
  @Column(name = COLUMN_MUSIC_POSITION)
  public String musicPosition;
  @Expose
  @SerializedName("music_style")
  @Column(name = COLUMN_MUSIC_STYLE)
  public String musicStyle;
  @Expose
  @SerializedName("music_name")
  @Column(name = COLUMN_MUSIC_NAME)
  public String musicName;
  @Expose
  @SerializedName("logo")
  @Column(name = COLUMN_LOGO)
  public String logo;
  @Expose
  @SerializedName("share_img")
  @Column(name = COLUMN_SHARE_IMAGE)
  public String shareImage;
  @Expose
  @SerializedName("url")
  @Column(name = COLUMN_URL)
  public String url;
  @Expose
  @SerializedName("pre_url")
  @Column(name = COLUMN_PRE_URL)
  public String preUrl;
  @Expose
  @SerializedName("pv")
  @Column(name = COLUMN_PV)
  public int pv;
  @Expose
  @SerializedName("uv")
  @Column(name = COLUMN_UV)
  public int uv;
  @Expose
  @SerializedName("title")
  @Column(name = COLUMN_TITLE)
  public String title;
  @Expose
  @SerializedName("copy_from")
  @Column(name = COLUMN_COPY_FROM)
  public int copyFrom;
  @Expose
  @SerializedName("update_time")
  @Column(name = COLUMN_UPDATE_TIME)
  public long updateTime;
  @Expose
  @SerializedName("create_by")
  @Column(name = COLUMN_CREATE_SOURCE)
  public int createSource;
  /**
   * Gson fills this only from a key spelled exactly "citys".
   */
  @Expose
  @SerializedName("citys")
  @Column(name = COLUMN_CITIES)
  public String cities;
  @Expose
  @SerializedName("desc")
  @Column(name = COLUMN_DESC)
  public String desc;
  @Expose
  @SerializedName("copy_count")
  @Column(name = COLUMN_COPY_COUNT)
  public int copyCount;
  @Expose
  @SerializedName("state")
  @Column(name = COLUMN_STATE)
  public int state;
  @Expose
  @SerializedName("qrcode")
  @Column(name = COLUMN_QR_CODE)
  public String qrCode;
  @Expose
  @SerializedName("qrcode_pre")
  @Column(name = COLUMN_QR_CODE_PRE)
  public String qrCodePre;
  @Expose
  @SerializedName("statistic_base_url")
  @Column(name = COLUMN_STATISTIC_BASE_URL)
  public String statisticBaseUrl;
  @Expose
  @SerializedName("statistic_form_url")
  @Column(name = COLUMN_STATISTIC_FORM_URL)
  public String statisticFormUrl;
  @Expose
  @SerializedName("order_time")
  @Column(name = COLUMN_ORDER_TIME)
  public String orderTime;
  @Expose
  @SerializedName("data")
  @Column(name = COLUMN_PAGE_DATA)
  public List<TemplatePage> pageData;

  /**
   * Prints all columns; pageData shows each page through TemplatePage.toString.
   */
  @Override
  public String toString() {
    return "Template{" +
        "templateId=" + templateId +
        ", music='" + music + '\'' +
        ", musicPosition='" + musicPosition + '\'' +
        ", musicStyle='" + musicStyle + '\'' +
        ", musicName='" + musicName + '\'' +
        ", logo='" + logo + '\'' +
        ", shareImage='" + shareImage + '\'' +
        ", URL='" + url + '\'' +
        ", previewURL='" + preUrl + '\'' +
        ", PV=" + pv +
        ", UV=" + uv +
        ", title='" + title + '\'' +
        ", copyFrom=" + copyFrom +
        ", updateTime=" + updateTime +
        ", createSource=" + createSource +
        ", cities='" + cities + '\'' +
        ", desc='" + desc + '\'' +
        ", copyCount=" + copyCount +
        ", state=" + state +
        ", QRCode='" + qrCode + '\'' +
        ", QRCodePre='" + qrCodePre + '\'' +
        ", statisticBaseURL='" + statisticBaseUrl + '\'' +
        ", statisticFormURL='" + statisticFormUrl + '\'' +
        ", orderTime='" + orderTime + '\'' +
        ", pageData='" + pageData + '\'' +
        '}';
  }

  /**
   * Returns null when no row has this template id; the unique column allows at most one match.
   */
  public static Template findById(int id) {
    return new Select()
        .from(Template.class)
        .where(COLUMN_TEMPLATE_ID + "=?", id)
        .executeSingle();
  }

  /**
   * Callers should keep the returned object, because when a row already exists the argument is
   * left unsaved and the loaded instance is the one written. Updating the loaded object keeps its
   * existing row id, whereas inserting a fresh instance would lean on the REPLACE rule, which
   * drops the old row and adds a new one. Every column except templateId is overwritten, including
   * with nulls or zeros the incoming object carries.
   */
  public static Template saveOrMerge(Template template) {
    // A missing app_id leaves templateId at 0, which matches a row only if one was stored with 0.
    Template localTemplate = Template.findById(template.templateId);
    if (localTemplate != null) {
      localTemplate.title = template.title;
      localTemplate.music = template.music;
      localTemplate.musicName = template.musicName;
      localTemplate.musicPosition = template.musicPosition;
      localTemplate.musicStyle = template.musicStyle;
      localTemplate.logo = template.logo;
      localTemplate.shareImage = template.shareImage;
      localTemplate.url = template.url;
      localTemplate.preUrl = template.preUrl;
      localTemplate.pv = template.pv;
      localTemplate.uv = template.uv;
      localTemplate.copyFrom = template.copyFrom;
      localTemplate.updateTime = template.updateTime;
      localTemplate.createSource = template.createSource;
      localTemplate.cities = template.cities;
      localTemplate.desc = template.desc;
      localTemplate.copyCount = template.copyCount;
      localTemplate.state = template.state;
      localTemplate.qrCode = template.qrCode;
      localTemplate.qrCodePre = template.qrCodePre;
      localTemplate.statisticBaseUrl = template.statisticBaseUrl;
      localTemplate.statisticFormUrl = template.statisticFormUrl;
      localTemplate.orderTime = template.orderTime;
      // The list reference is shared, so later changes to the incoming template's pageData also
      // show on the returned object.
      localTemplate.pageData = template.pageData;
      localTemplate.save();
      return localTemplate;
    } else {
      template.save();
      return template;
    }
  }
}
