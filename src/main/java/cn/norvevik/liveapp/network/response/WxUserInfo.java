/*
 * Holds a WeChat user profile as parsed from JSON: openid, unionid, nickname, sex, language,
 * location, avatar url, privilege list and errcode, plus accessToken and uid. Like QqUserInfo, it
 * stands apart from BaseResponse and can be flattened into a map.
 */
package cn.norvevik.liveapp.network.response;

import cn.norvevik.library.utils.GsonUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * WeiXin用户信息
 *
 */
public class WxUserInfo {

    @Expose
    @SerializedName("openid")
    public String openId;

    @Expose
    @SerializedName("nickname")
    public String nickname;

    @Expose
    @SerializedName("sex")
    public String sex;

    @Expose
    @SerializedName("language")
    public String language;

    @Expose
    @SerializedName("city")
    public String city;

    @Expose
    @SerializedName("province")
    public String province;

    @Expose
    @SerializedName("country")
    public String country;

    @Expose
    @SerializedName("headimgurl")
    public String headImgUrl;

    @Expose
    @SerializedName("privilege")
    public List<Object> privilege;

    @Expose
    @SerializedName("unionid")
    public String unionId;

    @Expose
    @SerializedName("errcode")
    public int errCode;

    @Expose
    @SerializedName("accessToken")
    public String accessToken;

    @Expose
    @SerializedName("uid")
    public String uid;

    /**
     * Serializes the object through GsonUtils and parses that JSON back as a raw Map, so the
     * entries follow the JSON form rather than the Java fields.
     */
    public Map<String, Object> toMap() {
        return GsonUtils.fromJson(GsonUtils.toJson(this), Map.class);
    }
}
