/*
 * Builds an unsigned request with article_id and read_from in the enciphered param. Each static
 * factory fixes read_from to one READ_IN value, so callers pass only the article id.
 */
package cn.norvevik.liveapp.network.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 文章阅读计数请求, read_from 为阅读入口
 */
public class CountFeedReadRequest extends BaseRequest {
    /**
     * read_from values: 1 feed list, 2 case list, 3 banner, 4 notification.
     */
    public static final int READ_IN_FEED_LIST    = 1;
    public static final int READ_IN_CASE_LIST    = 2;
    public static final int READ_IN_BANNER       = 3;
    public static final int READ_IN_NOTIFICATION = 4;

    @Expose @SerializedName("article_id") int feedId;
    @Expose @SerializedName("read_from")  int readFrom;

    public CountFeedReadRequest(int feedId, int readFrom) {
        this.feedId = feedId;
        this.readFrom = readFrom;
    }

    public static CountFeedReadRequest generateRequest4ReadInFeedList(int feedId) {
        return new CountFeedReadRequest(feedId, READ_IN_FEED_LIST);
    }

    public static CountFeedReadRequest generateRequest4ReadInCaseList(int feedId) {
        return new CountFeedReadRequest(feedId, READ_IN_CASE_LIST);
    }

    public static CountFeedReadRequest generateRequest4ReadInBanner(int feedId) {
        return new CountFeedReadRequest(feedId, READ_IN_BANNER);
    }

    public static CountFeedReadRequest generateRequest4ReadInNotification(int feedId) {
        return new CountFeedReadRequest(feedId, READ_IN_NOTIFICATION);
    }
}
