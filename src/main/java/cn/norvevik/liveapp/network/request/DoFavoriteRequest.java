/*
 * Adds or removes a favourite with a signed request. user_id, collect_id, type and flag go in the
 * enciphered param, and user_id is sent again as a plain part. The two factories fix flag to
 * FLAG_ADD or FLAG_REMOVE.
 */
package cn.norvevik.liveapp.network.request;

import cn.norvevik.liveapp.prefs.UserInfoPrefs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * 添加或取消收藏, type 为收藏类型(1 文章, 2 案例), flag 1 为收藏、0 为取消
 */
public class DoFavoriteRequest extends BaseRequest {
    public static final int FLAG_ADD    = 1;
    public static final int FLAG_REMOVE = 0;

    @Expose @SerializedName("user_id")    public int userId;
    @Expose @SerializedName("collect_id") public int targetId;
    @Expose @SerializedName("type")       public int kind;
    @Expose @SerializedName("flag")       public int flag;

    public DoFavoriteRequest(int targetId, int kind, int flag) {
        // The user id is captured at construction, so a request built before the stored user
        // changes keeps the old id.
        this.userId = UserInfoPrefs.getInstance().getUserId();
        this.targetId = targetId;
        this.kind = kind;
        this.flag = flag;
    }

    public static DoFavoriteRequest buildAddFavoriteRequest(int targetId, int kind) {
        return new DoFavoriteRequest(targetId, kind, FLAG_ADD);
    }

    public static DoFavoriteRequest buildRemoveFavoriteRequest(int targetId, int kind) {
        return new DoFavoriteRequest(targetId, kind, FLAG_REMOVE);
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
        // Uses the captured field, so the plain part always matches the id inside param.
        params.put("user_id", String.valueOf(userId));
    }
}
