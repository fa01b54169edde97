/*
 * Carries the signed-in user's profile on top of the account error checks from AuthResponse:
 * nickname, email, mobile, id, token, avatar, location ids and four binding flags, all received as
 * strings. The getters turn the numeric strings into ints, using -1 when the value is empty, and
 * turn the flags into booleans that are true only for STATE_BOUND. Login, bind, email check and
 * info update replies reuse this shape.
 */
package cn.norvevik.liveapp.network.response;

import cn.norvevik.library.utils.StringUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 用户信息响应实体
 *
 */
public class UserInfoResponse extends AuthResponse {

    /**
     * Compared against the is_bind_* strings; the getters never consult STATE_UNBOUND and treat
     * any value other than "1" as unbound.
     */
    public static final String STATE_BOUND = "1";
    public static final String STATE_UNBOUND = "0";

    /**
     * 昵称
     */
    @Expose
    @SerializedName("nickname")
    protected String nickname;

    /**
     * 邮箱
     */
    @Expose
    @SerializedName("email")
    protected String email;

    /**
     * 手机号
     */
    @Expose
    @SerializedName("mobile")
    protected String mobile;

    /**
     * 用户ID
     */
    @Expose
    @SerializedName("user_id")
    protected String userId;

    /**
     * 授权Token
     */
    @Expose
    @SerializedName("token")
    protected String token;

    /**
     * 是否绑定了邮箱账号
     */
    @Expose
    @SerializedName("is_bind_email")
    protected String isBoundLiveapp;

    /**
     * 是否绑定了手机
     */
    @Expose
    @SerializedName("is_bind_mobile")
    protected String isBoundMobile;

    /**
     * 是否绑定了QQ
     */
    @Expose
    @SerializedName("is_bind_qq")
    protected String isBoundQQ;

    /**
     * 是否绑定了微信
     */
    @Expose
    @SerializedName("is_bind_weixin")
    protected String isBoundWX;

    /**
     * 用户所在的省份ID
     */
    @Expose
    @SerializedName("province_id")
    protected String provinceId;

    /**
     * 用户所在的城市id
     */
    @Expose
    @SerializedName("city_id")
    protected String cityId;

    /**
     * 用户新的头像
     */
    @Expose
    @SerializedName("logo")
    protected String avatar;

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
     * E.g. "42" gives 42 and an empty value gives -1; a non-numeric string makes Integer.parseInt
     * throw NumberFormatException.
     */
    public int getUserId() {
        return StringUtils.isNotEmpty((CharSequence) userId) ? Integer.parseInt(userId) : -1;
    }

    public String getToken() {
        return token;
    }

    /**
     * The field is read from is_bind_email; the cast picks the CharSequence overload, and the
     * result is true only for "1".
     */
    public boolean getIsBoundLiveapp() {
        return StringUtils.isNotEmpty((CharSequence) isBoundLiveapp) ? STATE_BOUND.equals(isBoundLiveapp) : false;
    }

    public boolean getIsBoundMobile() {
        return StringUtils.isNotEmpty((CharSequence) isBoundMobile) ? STATE_BOUND.equals(isBoundMobile) : false;
    }

    public boolean getIsBoundQQ() {
        return StringUtils.isNotEmpty((CharSequence) isBoundQQ) ? STATE_BOUND.equals(isBoundQQ) : false;
    }

    public boolean getIsBoundWX() {
        return StringUtils.isNotEmpty((CharSequence) isBoundWX) ? STATE_BOUND.equals(isBoundWX) : false;
    }

    public int getProvinceId() {
        return StringUtils.isNotEmpty((CharSequence) provinceId) ? Integer.parseInt(provinceId) : -1;
    }

    public int getCityId() {
        return StringUtils.isNotEmpty((CharSequence) cityId) ? Integer.parseInt(cityId) : -1;
    }

    /**
     * Read from the logo key.
     */
    public String getAvatar() {
        return avatar;
    }
}
