/*
 * Asks for hot templates for a user, sending user_id, update_time and period_id as exposed fields.
 * periodId is a string passed through unchanged, and no BaseRequest behaviour is overridden.
 */
package cn.norvevik.liveapp.network.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * <p>热门模板请求</p>
 */
public class HotTemplatesRequest extends BaseRequest {
    @Expose @SerializedName("user_id") public int userId;
    @Expose @SerializedName("update_time") public long updateTime;
    @Expose @SerializedName("period_id") public String periodId;

    public HotTemplatesRequest(int userId, long updateTime, String periodId) {
        this.userId = userId;
        this.updateTime = updateTime;
        this.periodId = periodId;
    }
}
