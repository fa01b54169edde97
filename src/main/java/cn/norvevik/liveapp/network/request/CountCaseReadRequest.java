/*
 * Builds an unsigned request with case_id and read_from in the enciphered param. The static
 * factories fix read_from to one of the READ_IN values, so callers pass only the case id.
 */
package cn.norvevik.liveapp.network.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 案例阅读计数请求, read_from 为阅读入口
 */
public class CountCaseReadRequest extends BaseRequest {
    /**
     * read_from values: 1 feed list, 2 case list, 3 banner, 4 notification.
     */
    public static final int READ_IN_FEED_LIST    = 1;
    public static final int READ_IN_CASE_LIST    = 2;
    public static final int READ_IN_BANNER       = 3;
    public static final int READ_IN_NOTIFICATION = 4;

    @Expose @SerializedName("case_id")   int caseId;
    @Expose @SerializedName("read_from") int readFrom;

    public CountCaseReadRequest(int caseId, int readFrom) {
        this.caseId = caseId;
        this.readFrom = readFrom;
    }

    public static CountCaseReadRequest generateRequest4ReadInFeedList(int caseId) {
        return new CountCaseReadRequest(caseId, READ_IN_FEED_LIST);
    }

    public static CountCaseReadRequest generateRequest4ReadInCaseList(int caseId) {
        return new CountCaseReadRequest(caseId, READ_IN_CASE_LIST);
    }

    public static CountCaseReadRequest generateRequest4ReadInBanner(int caseId) {
        return new CountCaseReadRequest(caseId, READ_IN_BANNER);
    }

    public static CountCaseReadRequest generateRequest4ReadInNotification(int caseId) {
        return new CountCaseReadRequest(caseId, READ_IN_NOTIFICATION);
    }
}
