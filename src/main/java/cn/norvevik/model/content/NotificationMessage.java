/*
 * Stores push notifications in the Notification_Message table, keyed by the server's message id,
 * and tracks whether each one has been read. Static methods query, count and update rows through
 * raw column names. Instance methods classify a message by its type string: album, new-template,
 * feed and case count as scene messages, and every other type, including none, counts as other.
 */
package cn.norvevik.model.content;

import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.library.utils.GsonUtils;
import cn.norvevik.model.entity.CaseModel;

/**
 * 我的通知
 */
@Table(name = "Notification_Message")
public class NotificationMessage extends Model {
    /**
     * Values of the type column, compared against the JSON type key.
     */
    public static final String TYPE_COMMON_MESSAGE = "common-message";
    public static final String TYPE_NEW_TEMPLATE = "new-template";
    public static final String TYPE_SYSTEM_MESSAGE = "system-message";
    public static final String TYPE_ALBUM = "album";

    public static final String TYPE_FEED = "feed";

    // Case推荐
    public static final String TYPE_CASE = "case";

    public static final int NOTIFY_OFF = 0;
    public static final int NOTIFY_ON = 1;

    public static final int READ_STATE_UNREAD = 0;
    public static final int READ_STATE_READ = 1;

    /**
     * Column names referenced by the raw SQL strings below, which repeat them as literals.
     */
    public static final String COLUMN_ID = "nm_id";
    public static final String COLUMN_USER_ID = "nm_user_id";
    public static final String COLUMN_TITLE = "nm_title";
    public static final String COLUMN_CONTENT = "nm_content";
    public static final String COLUMN_TIME = "nm_time";
    // 消息类型
    public static final String COLUMN_TYPE = "nm_type";
    public static final String COLUMN_RECOMMEND_ID = "nm_recommend_id";
    public static final String COLUMN_RECOMMEND_TEMPLATE_ID = "nm_recommend_template_id";
    // 相册的ID
    public static final String COLUMN_SCENE_ALBUM_ID = "nm_scene_album_id";
    public static final String COLUMN_NEED_SEND_NOTIFICATION = "nm_need_send_notification";
    // 0未读 1已读
    public static final String COLUMN_READ_STATE = "nm_read_state";
    public static final String COLUMN_PUSH_URL = "nm_push_url";
    public static final String COLUMN_PUSH_DATA = "nm_push_data";
    public static final String KEY_RECOMMEND_ID = "recommend_id";
    public static final String KEY_TYPE = "type";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_TITLE = "title";
    public static final String KEY_PUSH_TIME = "push_time";
    public static final String KEY_MESSAGE_ID = "message_id";
    public static final String KEY_ALBUM_ID = "album_id";
    public static final String KEY_URL = "url";

    /**
     * nm_id is unique with REPLACE, so saving a message whose id is already stored replaces the
     * row, and with it the old row's readState, recommendTemplateId and albumId.
     */
    @Expose
    @SerializedName(KEY_MESSAGE_ID)
    @Column(index = true, name = COLUMN_ID, unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    public String messageId;
    @Expose
    @Column(name = COLUMN_USER_ID)
    public int userId;
    @Expose
    @SerializedName(KEY_TITLE)
    @Column(name = COLUMN_TITLE)
    public String title;
    @Expose
    @SerializedName(KEY_CONTENT)
    @Column(name = COLUMN_CONTENT)
    public String content;
    /**
     * pushTime is stored and orders listAllByTime, while the push_time JSON value lands in
     * pushTimeStr, which has no column and is not saved.
     */
    @Expose
    @Column(name = COLUMN_TIME)
    public long pushTime;
    //推送消息类型
    @Expose
    @SerializedName(KEY_TYPE)
    @Column(name = COLUMN_TYPE)
    public String type;

    // 推送的场景或者Case对应的id
    @Expose
    @SerializedName(KEY_RECOMMEND_ID)
    @Column(name = COLUMN_RECOMMEND_ID)
    public int recommendId;

    // 推送的相册id
    @Expose
    @SerializedName(KEY_ALBUM_ID)
    @Column(name = COLUMN_SCENE_ALBUM_ID)
    public int albumId;

    // 推荐的模板id
    @Expose
    @Column(name = COLUMN_RECOMMEND_TEMPLATE_ID)
    public int recommendTemplateId;

    /**
     * Any value other than READ_STATE_READ or READ_STATE_UNREAD makes both isRead and isUnread
     * false.
     */
    @Expose
    @Column(name = COLUMN_READ_STATE)
    public int readState; //默认为0 即未读 1为已读

    // 用于场景消息跳转用
    @Column(name = COLUMN_PUSH_URL)
    @Expose
    @SerializedName(KEY_URL)
    public String pushUrl;

    /**
     * 消息体，JSON结构，每种消息体结构不同
     */
    @Expose
    @Column(name = COLUMN_PUSH_DATA)
    public String pushData;

    @Expose
    @SerializedName(KEY_PUSH_TIME)
    public String pushTimeStr;


    //查询通知消息 按照时间排序
    public static List<NotificationMessage> listAllByTime() {
        // Returns the messages of all users, newest nm_time first.
        return new Select().from(NotificationMessage.class).orderBy("nm_time desc ").execute();
    }


    public static NotificationMessage findByMessageId(String messageId) {
        return new Select().from(NotificationMessage.class).where("nm_id =? ", messageId).executeSingle();
    }

    public static void updateRecommendTemplateId(String messageId, int recommendTemplateId) {
        new Update(NotificationMessage.class).set("nm_recommend_template_id =? ", recommendTemplateId).where("nm_id =? ", messageId).execute();
    }

    /**
     * Writes only the read column; the row's other fields keep their values.
     */
    public static void markAsRead(String messageId) {
        new Update(NotificationMessage.class).set("nm_read_state =? ", NotificationMessage.READ_STATE_READ).where("nm_id =? ", messageId).execute();
    }

    /**
     * 将场景类以外的消息全部标记为已读
     */
    public static void markAllNonSceneAsRead() {
        // Under SQL rules a row whose nm_type is NULL fails the NOT IN test and keeps its read
        // state, while isOtherType treats a null type as other.
        new Update(NotificationMessage.class).set("nm_read_state =? ", NotificationMessage.READ_STATE_READ).where("nm_type not in (?, ?, ?, ?) ", TYPE_NEW_TEMPLATE, TYPE_ALBUM, TYPE_FEED, TYPE_CASE).execute();
    }

    @Override
    public String toString() {
        return "NotificationMessage{" + "messageId='" + messageId + '\'' + ", userId=" + userId + ", title='" + title + '\'' + ", content='" + content + '\'' + ", pushTime=" + pushTime + ", messageType='" + type + '\'' + ", recommendId=" + recommendId + ", recommendTemplateId=" + recommendTemplateId + ", readState=" + readState + ", pushTimeStr='" + pushTimeStr + '\'' + '}';
    }


    public boolean isSystemMessage() {
        return TYPE_SYSTEM_MESSAGE.equals(type);
    }

    public boolean isCommonMessage() {
        return TYPE_COMMON_MESSAGE.equals(type);
    }

    public boolean isRead() {
        return READ_STATE_READ == readState;
    }

    public boolean isUnread() {
        return readState == READ_STATE_UNREAD;
    }

    public boolean isNewTemplate() {
        return TYPE_NEW_TEMPLATE.equals(type);
    }

    public boolean isAlbum() {
        return TYPE_ALBUM.equals(type);
    }

    public boolean isFeed() {
        // TextUtils.equals and the constant-first equals calls above all return false for a null
        // type instead of throwing.
        return TextUtils.equals(TYPE_FEED, type);
    }

    public boolean isCase() {
        return TextUtils.equals(TYPE_CASE, type);
    }

    /**
     * 是否为其他消息
     */
    public boolean isOtherType() {
        // True for any type outside the four scene types, including null.
        return !isAlbum() && !isNewTemplate() && !isCase() && !isFeed();
    }

    public static int countUnread() {
        // Counts unread rows of every user, since there is no user filter.
        return new Select().from(NotificationMessage.class).where("nm_read_state =? ", READ_STATE_UNREAD).count();
    }

    /**
     * Sets the album id on an existing row; a messageId with no row updates nothing.
     */
    public static void updateAlbumId(String messageId, int albumId) {
        new Update(NotificationMessage.class).set("nm_scene_album_id =? ", albumId).where("nm_id =? ", messageId).execute();
    }

    public static void loadAlbumId() {
        new Select("nm_scene_album_id").from(NotificationMessage.class).executeSingle();
    }

    public static void loadPushUrl() {
        new Select("nm_push_url").from(NotificationMessage.class).executeSingle();
    }

    /**
     * @return 解析后的消息体，消息体为空时返回null
     */
    public CaseModel getPushData() {
        // Null or empty pushData returns null before any parsing; there is no type check, so the
        // body is parsed as a CaseModel for every message type.
        if (EmptyChecks.isCharSequenceEmpty(pushData)) {
            return null;
        } else {
            return GsonUtils.fromJson(pushData, CaseModel.class);
        }
    }
}
