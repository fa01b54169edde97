/*
 * Adds bind-specific failure codes on top of the account checks and user fields inherited from
 * UserInfoResponse.
 */
package cn.norvevik.liveapp.network.response;

import cn.norvevik.liveapp.R;

/**
 * 绑定接口返回的响应实体
 *
 */
public class BindResponse extends UserInfoResponse {

    public boolean isUserMobileHadBound() {
        return responseCode == 5009;
    }

    public boolean isUserPasswordError() {
        return responseCode == 5004;
    }

    @Override
    public int getErrorMessageResId() {
        int messageResId;
        // Checked before super, so 5004 maps to prompt_password_invalid here rather than to the
        // account-or-password prompt AuthResponse would give; other codes go to the parent
        // mapping.
        if (isUserMobileHadBound()) {
            messageResId = R.string.prompt_mobile_had_bound;
        } else if (isUserPasswordError()) {
            messageResId = R.string.prompt_password_invalid;
        }
        else {
            messageResId = super.getErrorMessageResId();
        }

        return messageResId;
    }
}
