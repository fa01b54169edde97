/*
 * Requests a user's scenes, filtered by a create_by source and an update_time value. Both the time
 * and the sign hooks return true, and the user_id put in the parameter map is read from
 * UserInfoPrefs.
 */
package cn.norvevik.liveapp.network.request;

import cn.norvevik.liveapp.prefs.UserInfoPrefs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class MyScenesRequest extends BaseRequest {

    @Expose @SerializedName("user_id")     public int userId;
    @Expose @SerializedName("create_by")   public int createSource;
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
        // Takes the id from UserInfoPrefs when the map is built rather than from the userId field
        // passed to the constructor.
        params.put("user_id", "" + UserInfoPrefs.getInstance().getUserId());
    }
}
