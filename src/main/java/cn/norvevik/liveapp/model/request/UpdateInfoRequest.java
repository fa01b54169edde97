/*
 * Sends updated profile fields (user id, nickname, mobile, city id) for the logged-in user.
 * toJsonParams serializes the exposed fields and DES-encrypts the JSON. It then sets the inherited
 * time and sign from that ciphertext plus the UserSession key and id. Here the signing runs
 * outside the try block, so it happens even when serialization or encryption throws.
 */
package cn.norvevik.liveapp.model.request;

import cn.norvevik.liveapp.data.UserSession;
import cn.norvevik.liveapp.utils.crypto.DesCipher;
import cn.norvevik.liveapp.utils.crypto.SignUtil;
import cn.norvevik.liveapp.utils.TimeUtil;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * --------------
 * 更新用户信息
 * --------------
 */
public class UpdateInfoRequest extends BaseRequest {
    @Expose @SerializedName("user_id") public int userId;
    @Expose @SerializedName("nickname") public String nickname;
    @Expose @SerializedName("mobile") public String mobile;
    @Expose @SerializedName("city_id") public String cityId;

    @Override
    public String toJsonParams() {
        String params = "";
        try {
            params = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(this);
            params = DesCipher.encrypt(params, "CHANGEME");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The timestamp is taken just before signing, so the sign and the time field read later
        // describe the same call.
        time = TimeUtil.getTimestamp();
        sign = SignUtil.sign(false, String.format("key=%s&param=%s&time=%s&user_id=%d", UserSession.getInstance().getUserKey(), params, time, UserSession.getInstance().getUserId()));
        return params;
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
        // user_id comes from UserSession, not the userId field, so it matches the id used in the
        // sign above.
        params.put("user_id", "" + UserSession.getInstance().getUserId());
    }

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
