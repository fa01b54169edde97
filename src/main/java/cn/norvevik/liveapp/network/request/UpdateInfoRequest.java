/*
 * Carries profile changes (nickname, mobile number and city id) along with a user id. Both the
 * time and the sign hooks are on, and the parameter map's user_id comes from UserInfoPrefs rather
 * than the public userId field.
 */
package cn.norvevik.liveapp.network.request;

import cn.norvevik.liveapp.prefs.UserInfoPrefs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class UpdateInfoRequest extends BaseRequest {
    @Expose @SerializedName("user_id")   public int userId;
    @Expose @SerializedName("nickname")  public String nickname;
    @Expose @SerializedName("mobile")    public String mobile;
    /**
     * The city id is held as a String, unlike the int user id.
     */
    @Expose @SerializedName("city_id")   public String cityId;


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
        // Written as text under user_id, replacing any entry with that key.
        params.put("user_id", "" + UserInfoPrefs.getInstance().getUserId());
    }

    /**
     * Prints the four profile fields; no base class state is included.
     */
    @Override
    public String toString() {
        return "UpdateInfoRequest{" +
               "userId=" + userId +
               ", nickname='" + nickname + '\'' +
               ", mobile='" + mobile + '\'' +
               ", cityId='" + cityId + '\'' +
               '}';
    }
}
