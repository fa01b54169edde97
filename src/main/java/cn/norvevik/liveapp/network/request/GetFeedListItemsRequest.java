/*
 * Unsigned request carrying the paging values before_id and before_time in the enciphered param,
 * with no time or sign parts.
 */
package cn.norvevik.liveapp.network.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 获取放了列表, before_id 和 before_time 为 0 时获取第一页
 */
public class GetFeedListItemsRequest extends BaseRequest {
    @Expose @SerializedName("before_id")   public long beforeId;
    @Expose @SerializedName("before_time") public long beforeTime;

    public GetFeedListItemsRequest(long beforeId, long beforeTime) {
        this.beforeId = beforeId;
        this.beforeTime = beforeTime;
    }
}
