/*
 * Submits a registration with account, password and verification code under the keys mobile,
 * password and code.
 */
package cn.norvevik.liveapp.network.request;

import cn.norvevik.liveapp.utils.crypto.Sha1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 注册请求,提交用户信息<br/>
 */
public class RegisterRequest extends BaseRequest {
    @Expose @SerializedName("mobile")   public String userAccount;
    @Expose @SerializedName("password") public String userPassword;
    @Expose @SerializedName("code")     public String verificationCode;

    public RegisterRequest(String userAccount, String userPassword, String verificationCode) {
        this.userAccount = userAccount;
        this.userPassword = userPassword;
        this.verificationCode = verificationCode;
    }

    @Override
    protected void onBeforeToJsonParams() {
        super.onBeforeToJsonParams();
        // Replaces the plain password in the field with its lowercase SHA-1 hex digest; a null
        // password throws NullPointerException.
        userPassword = new Sha1().digestHex(userPassword.getBytes()).toLowerCase();
    }
}
