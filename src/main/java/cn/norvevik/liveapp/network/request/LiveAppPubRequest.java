/*
 * Carries the fields for publishing a live app: app id, title, content, user id and two optional
 * flags, each bound to its JSON key. Both the sign and the time hooks return true, and the
 * parameter map gets its user_id from this request's own userId field.
 */
package cn.norvevik.liveapp.network.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class LiveAppPubRequest extends BaseRequest {
    @Expose
    @SerializedName("app_id")
    public int appId;
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("content")
    public String content;
    @Expose
    @SerializedName("user_id")
    public int userId;
    /**
     * Boxed Integer, unlike the int fields, so this and state can stay null when the caller does
     * not set them.
     */
    @Expose
    @SerializedName("is_show_comment")
    public Integer isShowComment;
    @Expose
    @SerializedName("state")
    public Integer state;



    @Override
    protected boolean shouldAddSignParam() {
        return true;
    }


    @Override
    protected boolean shouldAddTimeParam() {
        return true;
    }

    /**
     * Writes user_id from the userId field rather than from stored preferences, replacing any
     * user_id entry already in the map; an unset field gives "0".
     */
    @Override
    protected void onRequestParamsToMap(Map<String, String> params) {
        params.put("user_id",  String.valueOf(userId));
    }


    @Override
    public String toString() {
        return "LiveAppPubRequest{" +
               "appId=" + appId +
               ", title='" + title + '\'' +
               ", content='" + content + '\'' +
               ", userId=" + userId +
               ", isShowComment=" + isShowComment +
               ", state=" + state +
               '}';
    }
}
