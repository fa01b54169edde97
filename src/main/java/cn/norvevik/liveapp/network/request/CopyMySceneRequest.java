/*
 * Asks for a copy of one of a user's scenes, serializing user_id and app_id (the sceneId field).
 * The sign and time hooks return true, and onRequestParamsToMap adds the constructor's userId to
 * the params map as a string.
 */
package cn.norvevik.liveapp.network.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class CopyMySceneRequest extends BaseRequest {
    @Expose @SerializedName("user_id") private int userId;
    @Expose @SerializedName("app_id") private int sceneId;

    public CopyMySceneRequest(int userId, int sceneId) {
        this.userId = userId;
        this.sceneId = sceneId;
    }

    @Override
    protected void onRequestParamsToMap(Map<String, String> params) {
        params.put("user_id", String.valueOf(userId));
    }

    @Override
    protected boolean shouldAddSignParam() {
        return true;
    }

    @Override
    protected boolean shouldAddTimeParam() {
        return true;
    }
}
