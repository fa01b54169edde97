/*
 * Signed request with user_id, article_id and comment in the enciphered param, and user_id also
 * sent as a plain part.
 */
package cn.norvevik.liveapp.network.request;

import cn.norvevik.liveapp.prefs.UserInfoPrefs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * 发表文章评论(fangle/insertcomment), comment 为评论内容
 */
public class InsertCommentRequest extends BaseRequest {
    @Expose @SerializedName("user_id")    public int userId;
    @Expose @SerializedName("article_id") public int feedId;
    @Expose @SerializedName("comment")    public String comment;

    public InsertCommentRequest(int feedId, String comment) {
        // The user id is taken from UserInfoPrefs when the request is built, not when it is sent,
        // and the plain part reuses this field.
        this.userId = UserInfoPrefs.getInstance().getUserId();
        this.feedId = feedId;
        this.comment = comment;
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
