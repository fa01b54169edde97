/*
 * Sends an account name, a new password and a verification code to reset a password. In the
 * onBeforeToJsonParams hook, the new password is replaced by its SHA-1 digest.
 */
package cn.norvevik.liveapp.network.request;

import cn.norvevik.liveapp.utils.crypto.Sha1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResetPasswordRequest extends BaseRequest {
    @Expose @SerializedName("username") public String userAccount;
    @Expose @SerializedName("password") public String newPassword;
    @Expose @SerializedName("code")     public String verificationCode;

    public ResetPasswordRequest(String userAccount, String newPassword, String verificationCode) {
        this.userAccount = userAccount;
        this.newPassword = newPassword;
        this.verificationCode = verificationCode;
    }

    @Override
    protected void onBeforeToJsonParams() {
        super.onBeforeToJsonParams();
        // Hashes the field in place, so afterwards newPassword holds the lowercase hex digest, not
        // the typed text.
        newPassword = new Sha1().digestHex(newPassword.getBytes()).toLowerCase();
    }
}
