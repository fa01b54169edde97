/*
 * Holds a user's profile as Gson reads it, with every value kept as a string, and turns the
 * numeric ids and bind flags into int and boolean through its getters. The bind, email-check and
 * update-info replies extend it to reuse the same fields.
 */
package cn.norvevik.liveapp.model.response;

import cn.norvevik.liveapp.utils.StringUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserInfoResponse extends BaseResponse {

    public static final String STATE_BOUND = "1";
    public static final String STATE_UNBOUND = "0";

    @Expose
    @SerializedName("nickname")
    protected String nickname;
    @Expose
    @SerializedName("email")
    protected String email;
    @Expose
    @SerializedName("mobile")
    protected String mobile;
    @Expose
    @SerializedName("logo")
    protected String avatar;
    @Expose
    @SerializedName("user_id")
    protected String userId;
    @Expose
    @SerializedName("token")
    protected String token;
    @Expose
    @SerializedName("is_bind_email")
    protected String isBoundLiveapp;
    @Expose
    @SerializedName("is_bind_qq")
    protected String isBoundQQ;
    @Expose
    @SerializedName("is_bind_weixin")
    protected String isBoundWX;
    @Expose
    @SerializedName("province_id")
    protected String provinceId;
    @Expose
    @SerializedName("city_id")
    protected String cityId;


    public String getNickname() {
        return nickname;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Returns -1 when StringUtils.isNotEmpty rejects the value; otherwise uses Integer.parseInt,
     * so "42" gives 42 and a non-numeric string throws NumberFormatException.
     */
    public int getUserId() {
        if (StringUtils.isNotEmpty((CharSequence) userId)) {
            return Integer.parseInt(userId);
        }
        return -1;
    }

    public String getToken() {
        return token;
    }


    /**
     * True only when the string equals STATE_BOUND: "1" gives true, while "0", "2" or an empty
     * value gives false.
     */
    public boolean getIsBoundLiveapp() {
        if (StringUtils.isNotEmpty((CharSequence) isBoundLiveapp)) {
            return STATE_BOUND.equals(isBoundLiveapp);
        }
        return false;
    }

    /**
     * Same rule as getIsBoundLiveapp, for the "is_bind_qq" flag.
     */
    public boolean getIsBoundQQ() {
        if (StringUtils.isNotEmpty((CharSequence) isBoundQQ)) {
            return STATE_BOUND.equals(isBoundQQ);
        }
        return false;
    }

    /**
     * Same rule as getIsBoundLiveapp, for the "is_bind_weixin" flag.
     */
    public boolean getIsBoundWX() {
        if (StringUtils.isNotEmpty((CharSequence) isBoundWX)) {
            return STATE_BOUND.equals(isBoundWX);
        }
        return false;
    }


    /**
     * Same -1 default and parse rule as getUserId.
     */
    public int getProvinceId() {
        if (StringUtils.isNotEmpty((CharSequence) provinceId)) {
            return Integer.parseInt(provinceId);
        }
        return -1;
    }

    public int getCityId() {
        if (StringUtils.isNotEmpty((CharSequence) cityId)) {
            return Integer.parseInt(cityId);
        }
        return -1;
    }

    public String getAvatar() {
        return avatar;
    }
}
