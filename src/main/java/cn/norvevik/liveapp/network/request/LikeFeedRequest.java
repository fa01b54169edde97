/*
 * Signed request with user_id, article_id and flag in the enciphered param and user_id repeated as
 * a plain part. The two factories choose between the query and like flags.
 */
package cn.norvevik.liveapp.network.request;

import cn.norvevik.liveapp.prefs.UserInfoPrefs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * 文章点赞(fangle/optin), flag 1 为点赞(已点过赞时返回 5014), 0 为查询是否已点赞; 响应 data 1 已点赞, 0 未点赞
 */
public class LikeFeedRequest extends BaseRequest {
    public static final int FLAG_QUERY = 0;
    public static final int FLAG_LIKE  = 1;

    @Expose @SerializedName("user_id")    public int userId;
    @Expose @SerializedName("article_id") public int feedId;
    @Expose @SerializedName("flag")       public int flag;

    public LikeFeedRequest(int feedId, int flag) {
        // Captured at construction; the plain user_id part reuses this field, so both copies
        // agree.
        this.userId = UserInfoPrefs.getInstance().getUserId();
        this.feedId = feedId;
        this.flag = flag;
    }

    public static LikeFeedRequest buildQueryRequest(int feedId) {
        return new LikeFeedRequest(feedId, FLAG_QUERY);
    }

    public static LikeFeedRequest buildLikeRequest(int feedId) {
        return new LikeFeedRequest(feedId, FLAG_LIKE);
    }

    @Override
    protected boolean shouldAddTimeParam() {
        return true;
    }

    @Override
    protected boolean shouldAddSignParam() {
        return true;
    }

    @Override
    protected void onRequestParamsToMap(Map<String, String> params) {
        params.put("user_id", String.valueOf(userId));
    }
}
