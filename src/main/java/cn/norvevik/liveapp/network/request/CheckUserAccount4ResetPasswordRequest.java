/*
 * Carries account and code in the enciphered param only. The base defaults leave out time and
 * sign, so the request goes unsigned.
 */
package cn.norvevik.liveapp.network.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 找回密码时校验账号和验证码
 */
public class CheckUserAccount4ResetPasswordRequest extends BaseRequest {
    @Expose @SerializedName("account") public String userAccount;
    @Expose @SerializedName("code")    public String verificationCode;

    public CheckUserAccount4ResetPasswordRequest(String userAccount, String verificationCode) {
        this.userAccount = userAccount;
        this.verificationCode = verificationCode;
    }
}
