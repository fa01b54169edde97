/*
 * Stores the user's scenes in the local My_Scene table; rows are filled from JSON through the
 * @SerializedName keys and saved through ActiveAndroid. The query methods split rows by create
 * source. Local rows are matched by source alone, mobile rows also take in every album-type scene
 * of the user, and other sources leave out album scenes. listByCreateSource, countByCreateSource
 * and listBefore all apply this split, so a change to one must be made to all three. mergeTemplate
 * writes a server copy over any existing row, and toShareInfo turns a row into a ShareModel.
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

import cn.norvevik.model.entity.ShareModel;

/**
 * 我的微场景
 */
@Table(name = "My_Scene")
public class MyScene extends Model {
    // 场景类型
    public static final int SCENE_TYPE_NORMAL = 1;
    /**
     * sceneType values; the album type decides which create-source list a scene appears in.
     */
    public static final int SCENE_TYPE_ALBUM = 2;
    public static final int SCENE_TYPE_CAPTURE = 3;

    // 创建来源
    public static final int CREATE_BY_PC = 1;
    /**
     * createBy values; CREATE_BY_LOCAL rows are queried without a user filter.
     */
    public static final int CREATE_BY_MOBILE = 2;
    public static final int CREATE_BY_LOCAL = 0;
    // 状态
    public static final int STATE_PUBLISHING = 1;
    /**
     * state values; markTemplateState sets STATE_PUBLISHED.
     */
    public static final int STATE_PUBLISHED = 2;
    public static final int STATE_CLOSED = 3;

    /**
     * Column names used by the raw where and orderBy strings below; those strings spell the names
     * out as literals instead of using these constants, so a rename here must also be made there.
     */
    public static final String COLUMN_USER_ID = "user_id";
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
    public static final String COLUMN_IS_SHOW_COMMENT = "is_show_comment";
    public static final String COLUMN_SCENE_TYPE = "scene_type";


    /**
     * template_id is indexed and unique with REPLACE across the whole table, not per user, so
     * saving any object with the same appId deletes the stored row, whichever user owns it.
     */
    @Expose
    @SerializedName("app_id")
    @Column(index = true, name = COLUMN_TEMPLATE_ID, unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    public int appId;
    @Expose
    @SerializedName("music")
    @Column(name = COLUMN_MUSIC)
    public String music;
    @Expose
    @SerializedName("music_position")
    @Column(name = COLUMN_MUSIC_POSITION)
    public String musicPosition;

    // 音乐风格
    @Expose
    @SerializedName("music_style")
    @Column(name = COLUMN_MUSIC_STYLE)
    public String musicStyle;

    // 音乐名称
    @Expose
    @SerializedName("music_name")
    @Column(name = COLUMN_MUSIC_NAME)
    public String musicName;

    @Expose
    @SerializedName("logo")
    @Column(name = COLUMN_LOGO)
    public String logo;
    /**
     * 生成分享图
     */
    @Expose
    @SerializedName("share_img")
    @Column(name = COLUMN_SHARE_IMAGE)
    public String shareImage;
    /**
     * 创建者id
     */
    @Expose
    @SerializedName("user_id")
    @Column(name = COLUMN_USER_ID)
    public int userId;
    /**
     * 场景URL
     */
    @Expose
    @SerializedName("url")
    @Column(name = COLUMN_URL)
    public String url;
    /**
     * 场景预览URL
     */
    @Expose
    @SerializedName("pre_url")
    @Column(name = COLUMN_PRE_URL)
    public String preUrl;
    /**
     * 场景访问量
     */
    @Expose
    @SerializedName("pv")
    @Column(name = COLUMN_PV)
    public int pv;

    /**
     * 场景域访问量（若一个人重复访问多次，uv为1）
     */
    @Expose
    @SerializedName("uv")
    @Column(name = COLUMN_UV)
    public int uv;
    /**
     * 标题
     */
    @Expose
    @SerializedName("title")
    @Column(name = COLUMN_TITLE)
    public String title;
    /**
     * 复制来源
     */
    @Expose
    @SerializedName("copy_from")
    @Column(name = COLUMN_COPY_FROM)
    public int copyFrom;
    /**
     * 是否显示评论框
     */
    @Expose
    @SerializedName("is_show_comment")
    @Column(name = COLUMN_IS_SHOW_COMMENT)
    public int isShowComment;
    /**
     * --最近一次操作时间，用于UI排序
     */
    @Expose
    @SerializedName("update_time")
    @Column(name = COLUMN_UPDATE_TIME)
    public long updateTime;
    /**
     * 创建来源
     */
    @Expose
    @SerializedName("create_by")
    @Column(name = COLUMN_CREATE_SOURCE)
    public int createBy;
    // 城市列表
    @Expose
    @SerializedName("citys")
    @Column(name = COLUMN_CITIES)
    public String citys;
    @Expose
    @SerializedName("desc")
    @Column(name = COLUMN_DESC)
    public String desc;
    // 场景拷贝次数
    @Expose
    @SerializedName("copy_count")
    @Column(name = COLUMN_COPY_COUNT)
    public int copyCount;

    // 状态
    @Expose
    @SerializedName("state")
    @Column(name = COLUMN_STATE)
    public int state;

    // （二维码）string 场景的二维码
    @Expose
    @SerializedName("qrcode")
    @Column(name = COLUMN_QR_CODE)
    public String qrcode;

    // （二维码预览）string 场景的二维码预览
    @Expose
    @SerializedName("qrcode_pre")
    @Column(name = COLUMN_QR_CODE_PRE)
    public String qrcodePre;

    // 场景统计基地址
    @Expose
    @SerializedName("statistic_base_url")
    @Column(name = COLUMN_STATISTIC_BASE_URL)
    public String statisticBaseUrl;

    // 场景统计表单列表地址
    @Expose
    @SerializedName("statistic_form_url")
    @Column(name = COLUMN_STATISTIC_FORM_URL)
    public String statisticFormUrl;

    @Expose
    @SerializedName("order_time")
    @Column(name = COLUMN_ORDER_TIME)
    public String orderTime;

    /**
     * 微场景模板数据
     */
    @SerializedName("data")
    @Expose
    @Column(name = COLUMN_PAGE_DATA)
    public List<TemplatePage> pageData;


    /**
     * Read from the app_type JSON key; SCENE_TYPE_ALBUM here moves the scene into the mobile lists
     * whatever its create source.
     */
    @Expose
    @SerializedName("app_type")
    @Column(name = COLUMN_SCENE_TYPE)
    public int sceneType;

    /**
     * Removes only the row for this user and template; deleteByTemplateId removes it for any user.
     */
    public static void deleteByUserAndTemplate(int userId, int templateId) {
        new Delete().from(MyScene.class).where("user_id=? and template_id=? ", userId, templateId).execute();
    }

    public static void deleteByTemplateId(int templateId) {
        new Delete().from(MyScene.class).where("template_id=?", templateId).execute();
    }

    /**
     * Results are newest first by template_update_time and capped at limit. E.g. a user's
     * PC-created scene of album type is left out of the CREATE_BY_PC list and appears in the
     * CREATE_BY_MOBILE list instead; a local query ignores userId and returns local rows of every
     * user.
     */
    public static List<MyScene> listByCreateSource(int userId, int createSource, int limit) {
        if (createSource == CREATE_BY_LOCAL) {
            return new Select().from(MyScene.class).where("template_create_source=?", createSource).orderBy("template_update_time desc ").limit(limit).execute();
        } else if (createSource == CREATE_BY_MOBILE) {
            // The parentheses keep the user filter on both alternatives; without them a row
            // matching scene_type alone would be returned for any user.
            return new Select().from(MyScene.class).where("user_id=? and (template_create_source=? or scene_type=?)", userId, createSource, SCENE_TYPE_ALBUM).orderBy("template_update_time desc ").limit(limit).execute();
        } else {
            return new Select().from(MyScene.class).where("user_id=? and template_create_source=? and scene_type !=? ", userId, createSource, SCENE_TYPE_ALBUM).orderBy("template_update_time desc ").limit(limit).execute();
        }
    }

    /**
     * Uses the same three where clauses as listByCreateSource without the limit, so a count and a
     * full listing of one source agree.
     */
    public static int countByCreateSource(int userId, int createSource) {
        if (createSource == CREATE_BY_LOCAL) {
            return new Select().from(MyScene.class).where("template_create_source=?", createSource).count();
        } else if (createSource == CREATE_BY_MOBILE) {
            return new Select().from(MyScene.class).where("user_id=? and (template_create_source=? or scene_type=?)", userId, createSource, SCENE_TYPE_ALBUM).count();
        } else {
            return new Select().from(MyScene.class).where("user_id=? and template_create_source=? and scene_type !=? ", userId, createSource, SCENE_TYPE_ALBUM).count();
        }
    }

    /**
     * 合并场景并保存到本地数据库，返回合并后的结果
     */
    public static MyScene mergeTemplate(int userId, MyScene template) {
        // Looks up by user and template together; a row with the same template_id but another user
        // is not found here, and the else branch then replaces it through the unique column.
        MyScene existing = findByUserAndTemplate(userId, template.appId);
        if (existing != null) {
            // 存在已有模板，则更新部分字段
            existing.music = template.music;
            existing.musicName = template.musicName;
            existing.musicPosition = template.musicPosition;
            existing.musicStyle = template.musicStyle;
            existing.logo = template.logo;
            existing.shareImage = template.shareImage;
            existing.url = template.url;
            existing.preUrl = template.preUrl;
            existing.pv = template.pv;
            existing.uv = template.uv;

            existing.title = template.title;
            existing.copyFrom = template.copyFrom;
            existing.isShowComment = template.isShowComment;
            // updateTime drives the list ordering and the listBefore cursor, so the merged row
            // moves to wherever the server's time places it.
            existing.updateTime = template.updateTime;
            existing.createBy = template.createBy;
            existing.citys = template.citys;

            existing.desc = template.desc;
            existing.copyCount = template.copyCount;
            existing.state = template.state;
            existing.qrcode = template.qrcode;
            existing.qrcodePre = template.qrcodePre;
            existing.statisticBaseUrl = template.statisticBaseUrl;
            existing.statisticFormUrl = template.statisticFormUrl;
            existing.orderTime = template.orderTime;
            // pageData is replaced as a whole list, not merged page by page.
            existing.pageData = template.pageData;

            existing.sceneType = template.sceneType;

            existing.save();

            return existing;
        } else {
            // 没有已有模板，则直接缓存返回的模板
            template.userId = userId;
            template.save();
            return template;
        }
    }

    /**
     * Returns null when no row matches.
     */
    public static MyScene findByUserAndTemplate(int userId, int templateId) {
        return new Select().from(MyScene.class).where("user_id=? and template_id=?", userId, templateId).executeSingle();
    }

    /**
     * Sets STATE_PUBLISHED whatever the current state is; when no row exists it writes nothing and
     * returns null.
     */
    public static MyScene markTemplateState(int userId, int templateId) {
        MyScene template = findByUserAndTemplate(userId, templateId);
        if (template != null) {
            template.state = STATE_PUBLISHED;
            template.save();
        }
        return template;
    }

    /**
     * Paging cursor: returns only rows strictly older than updateTime, newest first. Rows sharing
     * the cursor's exact time are not returned on the next page. Local matches by source only, as
     * in listByCreateSource; other sources except mobile exclude albums and filter by userId.
     */
    public static List<MyScene> listBefore(int userId, int createSource, long updateTime, int limit) {
        // The mobile case goes through listAlbumBefore so the album-type rule of
        // listByCreateSource also holds across pages.
        if (createSource == CREATE_BY_MOBILE) {
            return listAlbumBefore(userId, updateTime, limit);
        } else if (createSource == CREATE_BY_LOCAL) {
            return new Select().from(MyScene.class).where("template_create_source=? and template_update_time<? ", createSource, updateTime).orderBy("template_update_time desc ").limit(limit).execute();
        } else {
            return new Select().from(MyScene.class).where("user_id=?  and template_create_source=? and scene_type!=? and template_update_time<? ", userId, createSource, SCENE_TYPE_ALBUM, updateTime).orderBy("template_update_time desc ").limit(limit).execute();
        }
    }

    /**
     * Same filter as the mobile branch of listByCreateSource plus the strict cursor, e.g. passing
     * 1000 returns only rows whose update time is below 1000.
     */
    private static List<MyScene> listAlbumBefore(int userId, long updateTime, int limit) {
        return new Select().from(MyScene.class).where("user_id=?  and ( template_create_source=? or scene_type=?) and template_update_time<? ", userId, CREATE_BY_MOBILE, SCENE_TYPE_ALBUM, updateTime).orderBy("template_update_time desc ").limit(limit).execute();
    }

    /**
     * Matches on source alone, so rows of every user with that source are removed.
     */
    public static void deleteByCreateSource(int createSource) {
        new Delete().from(MyScene.class).where("template_create_source=?", createSource).execute();
    }

    /**
     * @return 本地模板个数
     */
    public static int countLocal() {
        // Gives the same result as countByCreateSource with CREATE_BY_LOCAL, whose userId is not
        // used.
        return new Select().from(MyScene.class).where("template_create_source=?", CREATE_BY_LOCAL).count();
    }

    /**
     * Only SCENE_TYPE_ALBUM counts; a sceneType left at 0 because the app_type key was absent is
     * not an album.
     */
    public boolean isAlbumScene() {
        return sceneType == SCENE_TYPE_ALBUM;
    }

    /**
     * Maps title, desc, shareImage, url and qrcode; the logo and preview fields are not used.
     */
    public ShareModel toShareInfo() {
        ShareModel shareInfo = new ShareModel();
        shareInfo.shareTitle = title;
        shareInfo.shareDescription = desc;
        shareInfo.shareImage = shareImage;
        shareInfo.shareUrl = url;
        shareInfo.qrcodeUrl = qrcode;
        return shareInfo;
    }
}
