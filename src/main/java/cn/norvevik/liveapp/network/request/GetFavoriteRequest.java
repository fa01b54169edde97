/*
 * Signed request whose user_id, read from UserInfoPrefs at construction, is sent both inside the
 * enciphered param and as a plain part.
 */
package cn.norvevik.liveapp.network.request;

import cn.norvevik.liveapp.prefs.UserInfoPrefs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * 获取当前用户的收藏
 */
public class GetFavoriteRequest extends BaseRequest {
    @Expose @SerializedName("user_id") public int userId;

    public GetFavoriteRequest() {
        // Captured once; later changes in the prefs do not reach this request.
        this.userId = UserInfoPrefs.getInstance().getUserId();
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
