/*
 * Holds a QQ user profile as parsed from JSON: the return status and message, nickname, gender,
 * location, avatar urls of several sizes and VIP flags, plus accessToken, openid and uid. It does
 * not extend BaseResponse, so its status is the ret field rather than rcode. toMap flattens the
 * whole object into a key-value map.
 */
package cn.norvevik.liveapp.network.response;

import cn.norvevik.library.utils.GsonUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * QQ用户信息
 *
 */
public class QqUserInfo {

    @Expose
    @SerializedName("ret")
    public int ret;

    @Expose
    @SerializedName("msg")
    public String message;

    @Expose
    @SerializedName("is_lost")
    public int isLost;

    @Expose
    @SerializedName("nickname")
    public String nickname;

    @Expose
    @SerializedName("gender")
    public String gender;

    @Expose
    @SerializedName("province")
    public String province;

    @Expose
    @SerializedName("city")
    public String city;

    @Expose
    @SerializedName("year")
    public String year;

    @Expose
    @SerializedName("figureurl")
    public String figureUrl;

    @Expose
    @SerializedName("figureurl_1")
    public String figureUrl1;

    @Expose
    @SerializedName("figureurl_2")
    public String figureUrl2;

    @Expose
    @SerializedName("figureurl_qq_1")
    public String figureUrlQq1;

    @Expose
    @SerializedName("figureurl_qq_2")
    public String figureUrlQq2;

    @Expose
    @SerializedName("is_yellow_vip")
    public String isYellowVip;

    @Expose
    @SerializedName("vip")
    public String vip;

    @Expose
    @SerializedName("yellow_vip_level")
    public String yellowVipLevel;

    @Expose
    @SerializedName("level")
    public String level;

    @Expose
    @SerializedName("is_yellow_year_vip")
    public String isYellowYearVip;

    @Expose
    @SerializedName("iconURL")
    public String iconUrl;

    @Expose
    @SerializedName("accessToken")
    public String accessToken;

    @Expose
    @SerializedName("openid")
    public String openId;

    @Expose
    @SerializedName("uid")
    public String uid;

    /**
     * Round-trips through GsonUtils: the object is written to a JSON string and read back as a raw
     * Map, so the map holds the object's JSON form rather than its Java fields.
     */
    public Map<String, Object> toMap() {
        return GsonUtils.fromJson(GsonUtils.toJson(this), Map.class);
    }
}
