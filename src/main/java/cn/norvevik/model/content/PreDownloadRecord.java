/*
 * Records for each template whether a preload is in progress or finished, one row per template id.
 * markDownloading and markDownloaded write the state, hasRecord and isDownloaded read it, and the
 * delete methods clear one record or all of them.
 */
package cn.norvevik.model.content;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;

/**
 * 自动预加载记录
 */
@Table(name = "pre_download_record")
public class PreDownloadRecord extends Model {
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_DOWNLOADED = 2;
    public static final String COLUMN_TEMPLATE_ID = "template_id";
    public static final String COLUMN_STATE = "pre_download_state";
    /**
     * 预加载的模板id
     */
    @Expose
    @Column(name = COLUMN_TEMPLATE_ID, unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    public int templateId;
    /**
     * 预加载记录状态，1:正在预加载 2:预加载完成
     */
    @Expose
    @Column(name = COLUMN_STATE)
    public int state;

    /**
     * True for either state; isDownloaded checks for STATE_DOWNLOADED only.
     */
    public static boolean hasRecord(int templateId) {
        return new Select().from(PreDownloadRecord.class).where(COLUMN_TEMPLATE_ID + "=? ", templateId).executeSingle() != null;
    }

    /**
     * Saves a new object instead of loading the row; the unique template_id with REPLACE turns the
     * insert into a replacement of any stored record, e.g. a finished record for 7 goes back to
     * downloading. Returns the id passed in.
     */
    public static int markDownloading(int templateId) {
        PreDownloadRecord record = new PreDownloadRecord();
        record.templateId = templateId;
        record.state = STATE_DOWNLOADING;
        record.save();
        return record.templateId;
    }

    public static int markDownloaded(int templateId) {
        PreDownloadRecord record = new PreDownloadRecord();
        record.templateId = templateId;
        record.state = STATE_DOWNLOADED;
        record.save();
        return record.templateId;
    }

    public static void deleteByTemplateId(int templateId) {
        new Delete().from(PreDownloadRecord.class).where(COLUMN_TEMPLATE_ID + "=?", templateId).execute();
    }

    /**
     * Removes the records of every template.
     */
    public static void deleteAll() {
        new Delete().from(PreDownloadRecord.class).execute();
    }

    public static boolean isDownloaded(int templateId) {
        PreDownloadRecord record = new Select().from(PreDownloadRecord.class).where(COLUMN_TEMPLATE_ID + "=? and " + COLUMN_STATE + "=? ", templateId, STATE_DOWNLOADED).executeSingle();
        return record != null;
    }

    /**
     * Deletes only after hasRecord finds a row for id.
     */
    public static void deleteIfExists(int id) {
        if (PreDownloadRecord.hasRecord(id)) {
            PreDownloadRecord.deleteByTemplateId(id);
        }
    }
}
