/*
 * Classifies account and verification failures by comparing the server response code against fixed
 * values, and turns that code into a string resource id for the prompt shown to the user;
 * BindResponse overrides the mapping and falls back to it.
 */
package cn.norvevik.liveapp.network.response;

import cn.norvevik.liveapp.R;

public class AuthResponse extends BaseResponse {

    /**
     * Unboxes the Integer responseCode, as every check here does, so it must be non-null, unlike
     * in BaseResponse.
     */
    public boolean isMobileUnregister() {
        return responseCode == 5010;
    }

    public boolean isMobileRegistered() {
        return responseCode == 5011;
    }

    public boolean isVerificationCodeInvalid() {
        return responseCode == 5012;
    }

    public boolean isVerificationCodeTimeout() {
        return responseCode == 5013;
    }

    public boolean isAccountNotExist() {
        return responseCode == 5003;
    }

    public boolean accountOrPasswordInvalid() {
        return responseCode == 5004;
    }

    /**
     * E.g. 5013 yields prompt_verification_code_timeout; any unlisted code, 2000 included, gives
     * prompt_service_error.
     */
    public int getErrorMessageResId() {
        int messageResId;
        if (isMobileRegistered()) {
            messageResId = R.string.prompt_mobile_was_registered;
        } else if (isMobileUnregister()) {
            messageResId = R.string.prompt_mobile_is_unregister;
        } else if (isVerificationCodeInvalid()) {
            messageResId = R.string.prompt_verification_code_invalid;
        } else if (isVerificationCodeTimeout()) {
            messageResId = R.string.prompt_verification_code_timeout;
        } else if (isAccountNotExist()) {
            messageResId = R.string.prompt_account_not_exist;
        } else if (accountOrPasswordInvalid()) {
            messageResId = R.string.prompt_account_or_password_invalid;
        } else {
            messageResId = R.string.prompt_service_error;
        }
        return messageResId;
    }
}
