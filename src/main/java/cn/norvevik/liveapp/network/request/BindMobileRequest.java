/*
 * Sends mobile, code and password in the enciphered param, signed with time and sign, plus a plain
 * user_id part taken from UserInfoPrefs when the map is built.
 */
package cn.norvevik.liveapp.network.request;

import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.utils.crypto.Sha1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * 绑定手机号 (user/boundmobile), 带上发到该手机的验证码和登录密码
 */
public class BindMobileRequest extends BaseRequest {
    @Expose @SerializedName("mobile")   public String mobile;
    @Expose @SerializedName("code")     public String verificationCode;
    @Expose @SerializedName("password") public String password;

    public BindMobileRequest(String mobile, String verificationCode, String password) {
        this.mobile = mobile;
        this.verificationCode = verificationCode;
        this.password = password;
    }

    @Override
    protected void onBeforeToJsonParams() {
        super.onBeforeToJsonParams();
        // Replaces the field itself with the lower-cased Sha1.digestHex of the password's bytes in
        // the platform default charset, so after toMap the field holds the digest. A null or empty
        // password is sent as it is.
        if (EmptyChecks.isStringNotEmpty(password)) {
            password = new Sha1().digestHex(password.getBytes()).toLowerCase();
        }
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
        // Read when the map is built, not at construction.
        params.put("user_id", "" + UserInfoPrefs.getInstance().getUserId());
    }
}
