/*
 * Unsigned request with account and type in the enciphered param. The factories fix type to the
 * purpose of the code, so callers pass only the account.
 */
package cn.norvevik.liveapp.network.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 获取验证码请求, type 为验证码用途
 */
public class GetVerificationCodeRequest extends BaseRequest {
    /**
     * type values: 1 register, 2 find password, 3 check mobile.
     */
    public static final int TYPE_REGISTER      = 1;
    public static final int TYPE_FIND_PASSWORD = 2;
    public static final int TYPE_CHECK_MOBILE  = 3;

    @Expose @SerializedName("account") public String account;
    @Expose @SerializedName("type")    public int    type;

    public GetVerificationCodeRequest(String account, int type) {
        this.account = account;
        this.type = type;
    }

    public static GetVerificationCodeRequest generateRequest4Register(String account) {
        return new GetVerificationCodeRequest(account, TYPE_REGISTER);
    }

    public static GetVerificationCodeRequest generateRequest4FindPassword(String account) {
        return new GetVerificationCodeRequest(account, TYPE_FIND_PASSWORD);
    }

    public static GetVerificationCodeRequest generateRequest4CheckMobile(String account) {
        return new GetVerificationCodeRequest(account, TYPE_CHECK_MOBILE);
    }
}
