/*
 * Handles the response to the account and password auto-login sent by AutoLoginUtils. On success
 * it sets up push for login type 0, stores the same account and MD5 password with the response,
 * registers the user id as the push alias and posts ToggleEvent(true). On a server-side failure it
 * clears the login flag, posts PositionEvent(0) and logs the response code, while a transport
 * error is only logged.
 */
package cn.norvevik.liveapp.utils;

import cn.norvevik.liveapp.event.ToggleEvent;
import cn.norvevik.liveapp.event.PositionEvent;
import cn.norvevik.liveapp.network.response.LoginResponse;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.push.PushHelper;

import cn.norvevik.liveapp.Logger;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class LoginCallback implements Callback<LoginResponse> {
    /**
     * Account and password digest kept from the request so a successful login can save them again
     * without asking the user.
     */
    final String account;
    final String password;

    LoginCallback(String account, String password) {
        this.account = account;
        this.password = password;
    }

    @Override
    public void success(LoginResponse loginResponse, Response response) {
        onLoginResponse(loginResponse, response);
    }

    @Override
    public void failure(RetrofitError error) {
        // Only the error object's hash code is logged; stored login state is left as it was.
        Logger.error("AutoLoginUtilsauto login RetrofitError:" + error.hashCode());
    }

    public void onLoginResponse(LoginResponse loginResponse, Response object) {
        int errorCode = loginResponse.responseCode;
        if (loginResponse.responseSuccess()) {
            //自动登录成功
            //更新别名tag信息
            PushHelper.handleLoginType(0);
            // Credentials are saved before the alias is added and the event posted, so listeners
            // of ToggleEvent see the updated login info.
            UserInfoPrefs.getInstance().saveLoginInfo(account, password, loginResponse);
            PushHelper.addAlias(String.valueOf(loginResponse.getUserId()));
            de.greenrobot.event.EventBus.getDefault().post(new ToggleEvent(true));
        } else {
            UserInfoPrefs.getInstance().setLogin(false);
            de.greenrobot.event.EventBus.getDefault().post(new PositionEvent(0));
            Logger.error("AutoLoginUtilsauto login error:" + errorCode);
        }
    }
}
