/*
 * Asks for the current user's scene list, sending user_id, create_by and update_time as exposed
 * JSON fields. Both the time and sign hooks return true. The map's user_id is read from
 * UserSession rather than from the userId field, so it differs from the serialized value whenever
 * another id is passed to the constructor.
 */
package cn.norvevik.liveapp.model.request;

import cn.norvevik.liveapp.data.UserSession;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * --------------
 * 获取我的应用列表
 * --------------
 */
public class MyScenesRequest extends BaseRequest {
    @Expose @SerializedName("user_id") public int userId;
    @Expose @SerializedName("create_by") public int createSource;
    @Expose @SerializedName("update_time") public long updateTime;

    public MyScenesRequest(int userId, int createSource, long updateTime) {
        this.userId = userId;
        this.createSource = createSource;
        this.updateTime = updateTime;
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
        params.put("user_id", "" + UserSession.getInstance().getUserId());
    }
}
