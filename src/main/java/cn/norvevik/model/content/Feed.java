/*
 * Stores the articles shown in the feed, keyed by a unique feed id. saveOrUpdate upserts an
 * incoming article by copying all its fields into the stored row with the same id, or saves the
 * input itself when there is none. FeedListItem uses it to persist each feed entry. createSample
 * builds unsaved demo feeds, and getReadCountText formats the read count for display.
 */
package cn.norvevik.model.content;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Random;

@Table(name = "Feed")
public class Feed extends Model {

    public static final String FEED_ID_COLUMN = "feed_id";
    public static final String FEED_TITLE_COLUMN = "feed_title";
    public static final String FEED_IMAGE_COLUMN = "feed_image";
    public static final String FEED_CONTENT_COLUMN = "feed_content";
    public static final String FEED_READ_COUNT_COLUMN = "feed_read_count";
    public static final String FEED_AUTHOR_COLUMN = "feed_author";
    public static final String FEED_CREATE_TIME_COLUMN = "feed_create_time";
    public static final String FEED_UPDATE_TIME_COLUMN = "feed_update_time";
    public static final String FEED_ORDER_COLUMN = "feed_order";
    public static final String FEED_DETAIL_URL_COLUMN = "feed_detail_url";
    public static final String FEED_LABEL_COLUMN = "feed_label";
    public static final String FEED_LIKE_COUNT_COLUMN = "feed_like_count";
    public static final String FEED_QR_CODE_COLUMN = "feed_qr_code";

    /**
     * Unique with REPLACE on conflict, so a feed id names at most one row; findById and
     * saveOrUpdate depend on this.
     */
    @Column(name = FEED_ID_COLUMN, unique = true, index = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    @Expose
    @SerializedName("article_id")
    public int feedId;

    @Column(name = FEED_TITLE_COLUMN)
    @Expose
    @SerializedName("title")
    public String title;

    @Column(name = FEED_IMAGE_COLUMN)
    @Expose
    @SerializedName("icon")
    public String imageUrl;

    @Column(name = FEED_CONTENT_COLUMN)
    @Expose
    @SerializedName("desc")
    public String content;

    @Column(name = FEED_READ_COUNT_COLUMN)
    @Expose
    @SerializedName("total_pageview")
    public int readCount;

    @Column(name = FEED_AUTHOR_COLUMN)
    @Expose
    @SerializedName("author")
    public String author;

    @Column(name = FEED_CREATE_TIME_COLUMN)
    @Expose
    public long createTime;

    @Column(name = FEED_UPDATE_TIME_COLUMN)
    @Expose
    public long updateTime;

    @Column(name = FEED_ORDER_COLUMN)
    @Expose
    public int order;

    @Column(name = FEED_LIKE_COUNT_COLUMN)
    @Expose
    @SerializedName("optin")
    public int likeCount;

    @Column(name = FEED_QR_CODE_COLUMN)
    @Expose
    @SerializedName("qrcode")
    public String qrCodeUrl;

    @Column(name = FEED_DETAIL_URL_COLUMN)
    @Expose
    @SerializedName("link")
    public String detailUrl;

    @Column(name = FEED_LABEL_COLUMN)
    @Expose
    @SerializedName("label")
    public String label;

    /**
     * Builds an unsaved feed that carries the id in its title, content and order. It has a random
     * read count from 0 to 9998, the current time as creation time, and a fixed label and detail
     * URL.
     */
    public static Feed createSample(int id) {
        Feed feed = new Feed();
        feed.feedId = id;
        feed.title = "Just as you look here, This is the feed title " + id;
        feed.content = "Just as you look here, This is the feed content " + id;
        feed.imageUrl = SuggestFeed.randomSampleImage();
        feed.readCount = new Random().nextInt(9999);
        feed.author = "Author " + id;
        feed.createTime = System.currentTimeMillis();
        feed.order = id;
        feed.label = "标签";
        feed.detailUrl = "http://www.baidu.com";
        return feed;
    }

    /**
     * Unlike CaseInfo.saveOrUpdate, this also copies createTime and order, so an update replaces
     * every column except the feed id. When no row matches, the input object itself is saved and
     * returned. In either case the returned object is the one bound to the stored row.
     */
    public static Feed saveOrUpdate(Feed input) {
        Feed output = findById(input.feedId);
        if (output != null) {
            output.title = input.title;
            output.content = input.content;
            output.imageUrl = input.imageUrl;
            output.readCount = input.readCount;
            output.author = input.author;
            output.createTime = input.createTime;
            output.updateTime = input.updateTime;
            output.order = input.order;
            output.label = input.label;
            output.detailUrl = input.detailUrl;
            output.qrCodeUrl = input.qrCodeUrl;
            output.likeCount = input.likeCount;
            output.save();
        } else {
            input.save();
            output = input;
        }
        return output;
    }

    /**
     * Returns the first row with this feed id, or null, and null selects the insert branch of
     * saveOrUpdate.
     */
    private static Feed findById(int feedId) {
        return new Select().from(Feed.class)
                .where(FEED_ID_COLUMN + " =? ", feedId)
                .executeSingle();
    }

    /**
     * Covers every column for logging, but not the database row id.
     */
    @Override
    public String toString() {
        return "Feed{" +
                "feedId=" + feedId +
                ", title='" + title + '\'' +
                ", feedImage='" + imageUrl + '\'' +
                ", content='" + content + '\'' +
                ", readCount=" + readCount +
                ", author='" + author + '\'' +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", order=" + order +
                ", likeCount=" + likeCount +
                ", qrCode='" + qrCodeUrl + '\'' +
                ", detailUrl='" + detailUrl + '\'' +
                ", feedLabel='" + label + '\'' +
                '}';
    }

    /**
     * Uses the same cap as CaseInfo.formatReadCount: 250000 gives "100000+", and exactly 100000
     * gives "100000".
     */
    public String getReadCountText() {
        return (readCount > 100000) ? "100000+" : String.valueOf(readCount);
    }

}
