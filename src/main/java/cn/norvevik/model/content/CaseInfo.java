/*
 * Stores case entries keyed by case id, with a validity flag so a full refresh can hide stale rows
 * without deleting them. replaceAll clears the flag on every row and then re-marks each incoming
 * case through saveAsValid, all in one transaction. listValid reads back only flagged rows, newest
 * update first. saveOrUpdate upserts a case without touching its flag, and CaseBundle stores its
 * cases that way. toListItem and formatReadCount adapt a stored case for display, and createSample
 * and createList make unsaved demo data.
 */
package cn.norvevik.model.content;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import cn.norvevik.model.entity.CaseModel;
import cn.norvevik.model.entity.ShareModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@Table(name = "CaseInfo")
public class CaseInfo extends Model {

    /**
     * FLAG_ON and FLAG_OFF are the stored values of the validity column; the private aliases below
     * give them their meaning for case_is_valid.
     */
    public static final int FLAG_OFF = 0;
    public static final int FLAG_ON = 1;
    private static final int VALID_VALUE = FLAG_ON;
    private static final int INVALID_VALUE = FLAG_OFF;

    public static final String CASE_ID_COLUMN = "case_id";
    public static final String CASE_TITLE_COLUMN = "case_title";
    public static final String CASE_IMAGE_COLUMN = "case_image";
    public static final String CASE_CONTENT_COLUMN = "case_content";
    public static final String CASE_READ_COUNT_COLUMN = "case_read_count";
    public static final String CASE_AUTHOR_COLUMN = "case_author";
    public static final String CASE_CREATE_TIME_COLUMN = "case_create_time";
    public static final String CASE_UPDATE_TIME_COLUMN = "case_update_time";
    public static final String CASE_DETAIL_URL_COLUMN = "case_detail_url";
    public static final String CASE_ORDER_COLUMN = "case_order";
    public static final String CASE_QR_CODE_COLUMN = "case_qr_code";
    public static final String CASE_CONTACT_URL_COLUMN = "case_contact_url";
    private static final String CASE_IS_VALID_COLUMN = "case_is_valid";

    /**
     * Unique with REPLACE on conflict, so a case id names at most one row; the find-then-update
     * pattern in both save methods depends on this.
     */
    @Column(name = CASE_ID_COLUMN, unique = true, index = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    @Expose
    @SerializedName("case_id")
    public int caseId;

    @Column(name = CASE_TITLE_COLUMN)
    @Expose
    @SerializedName("title")
    public String title;

    @Column(name = CASE_IMAGE_COLUMN)
    @Expose
    @SerializedName("icon")
    public String imageUrl;

    @Column(name = CASE_CONTENT_COLUMN)
    @Expose
    @SerializedName("share_desc")
    public String content;

    @Column(name = CASE_READ_COUNT_COLUMN)
    @Expose
    @SerializedName("total_pageview")
    public int readCount;

    @Column(name = CASE_AUTHOR_COLUMN)
    @Expose
    @SerializedName("author")
    public String author;

    /**
     * Neither save method copies createTime or order into an existing row, so an update keeps the
     * values stored first.
     */
    @Column(name = CASE_CREATE_TIME_COLUMN)
    @Expose
    public long createTime;

    @Column(name = CASE_UPDATE_TIME_COLUMN)
    @Expose
    @SerializedName("update_time")
    public long updateTime;

    @Column(name = CASE_DETAIL_URL_COLUMN)
    @Expose
    @SerializedName("link")
    public String detailUrl;

    @Column(name = CASE_ORDER_COLUMN)
    @Expose
    public int order;

    @Column(name = CASE_QR_CODE_COLUMN)
    @Expose
    @SerializedName("qrcode")
    public String qrCodeUrl;

    @Column(name = CASE_CONTACT_URL_COLUMN)
    @Expose
    @SerializedName("author_link")
    public String contactUrl;

    /**
     * Starts as valid on every newly constructed case. replaceAll and saveAsValid set it
     * explicitly, while saveOrUpdate keeps whatever the stored row already has.
     */
    @Column(name = CASE_IS_VALID_COLUMN)
    @Expose
    public int isValid = VALID_VALUE;

    public static CaseInfo createSample(int id) {
        CaseInfo caseInfo = new CaseInfo();
        caseInfo.caseId = id;
        caseInfo.title = "CaseInfo Title " + id;
        caseInfo.content = "CaseInfo Content " + id;
        // nextInt(9999) yields a value from 0 to 9998.
        caseInfo.readCount = new Random().nextInt(9999);
        caseInfo.author = "Case Label " + id;
        caseInfo.imageUrl = SuggestFeed.randomSampleImage();
        caseInfo.createTime = System.currentTimeMillis();
        caseInfo.order = id;
        return caseInfo;
    }

    /**
     * Ids run from 0 to count - 1; a count of zero or less gives an empty list.
     */
    public static List<CaseInfo> createList(int count) {
        List<CaseInfo> list = new ArrayList<CaseInfo>();
        for (int i = 0; i < count; i++) {
            list.add(createSample(i));
        }
        return list;
    }


    /**
     * Same upsert as saveOrUpdate, but it also forces the flag to valid on the stored row or the
     * new input, so a case that replaceAll has just invalidated becomes visible again. When there
     * is no stored row, the input object itself is saved and returned.
     */
    public static CaseInfo saveAsValid(CaseInfo input) {
        CaseInfo result = findById(input.caseId);
        if (result != null) {
            result.title = input.title;
            result.content = input.content;
            result.imageUrl = input.imageUrl;
            result.detailUrl = input.detailUrl;
            result.readCount = input.readCount;
            result.updateTime = input.updateTime;
            result.qrCodeUrl = input.qrCodeUrl;
            result.author = input.author;
            result.contactUrl = input.contactUrl;
            result.isValid = VALID_VALUE;
            result.save();
        } else {
            input.isValid = VALID_VALUE;
            input.save();
            result = input;
        }
        return result;
    }

    /**
     * Copies the content fields into the row with the same case id, leaving that row's validity
     * flag, createTime and order as stored. If no row exists, it saves and returns the input
     * itself, with whatever flag the input carries.
     */
    public static CaseInfo saveOrUpdate(CaseInfo input) {
        CaseInfo result = findById(input.caseId);
        if (result != null) {
            result.title = input.title;
            result.content = input.content;
            result.imageUrl = input.imageUrl;
            result.detailUrl = input.detailUrl;
            result.readCount = input.readCount;
            result.updateTime = input.updateTime;
            result.qrCodeUrl = input.qrCodeUrl;
            result.author = input.author;
            result.contactUrl = input.contactUrl;
            result.save();
        } else {
            input.save();
            result = input;
        }
        return result;
    }

    private static CaseInfo findById(int id) {
        return new Select().from(CaseInfo.class)
                .where(CASE_ID_COLUMN + " =? ", id)
                .executeSingle();
    }

    /**
     * Returns only rows marked valid, newest update time first. Rows invalidated by replaceAll
     * stay in the table but are left out here.
     */
    public static List<CaseInfo> listValid() {
        return new Select().from(CaseInfo.class)
                .where(CASE_IS_VALID_COLUMN + " =? ", VALID_VALUE)
                .orderBy(CASE_UPDATE_TIME_COLUMN + " desc ")
                .execute();
    }

    /**
     * Invalidation and re-validation share one transaction. If any save throws, endTransaction
     * runs without setTransactionSuccessful, and the whole refresh rolls back, invalidation
     * included. An empty list leaves every row invalid and listValid empty.
     */
    public static void replaceAll(List<CaseInfo> input) {
        ActiveAndroid.beginTransaction();
        try {
            invalidateAll();
            for (CaseInfo caseInfo : input) {
                saveAsValid(caseInfo);
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * Has no where clause, so it updates every row.
     */
    private static void invalidateAll() {
        new Update(CaseInfo.class)
                .set(CASE_IS_VALID_COLUMN + "=?", INVALID_VALUE)
                .execute();
    }

    /**
     * detailUrl supplies both the share URL and the case URL, and the model keeps a reference to
     * this case as caseDetail.
     */
    public CaseModel toListItem() {
        CaseModel item = new CaseModel();
        ShareModel shareModel = new ShareModel();
        shareModel.shareUrl = detailUrl;
        shareModel.shareTitle = title;
        shareModel.shareDescription = content;
        shareModel.shareImage = imageUrl;
        shareModel.qrcodeUrl = qrCodeUrl;
        item.shareModel = shareModel;
        item.caseUrl = detailUrl;
        item.contactUrl = contactUrl;
        item.caseId = caseId;
        item.caseDetail = this;
        return item;
    }

    /**
     * Caps the shown count: 123456 gives "100000+", while exactly 100000 still gives "100000".
     */
    public String formatReadCount() {
        return (readCount > 100000) ? "100000+" : String.valueOf(readCount);
    }

}
