/*
 * Handles the response to the third-party auto-login request that AutoLoginUtils sends with the
 * cached external-login data. On a successful LoginResponse it updates push settings for the
 * stored login type, saves the response together with that same cached data and the stored open
 * id, and posts ToggleEvent(true). A null or unsuccessful response marks the user logged out and
 * posts a PositionEvent carrying the login type; a transport failure changes nothing.
 */
package cn.norvevik.liveapp.utils;

import cn.norvevik.liveapp.event.ToggleEvent;
import cn.norvevik.liveapp.event.PositionEvent;
import cn.norvevik.liveapp.network.response.LoginResponse;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.push.PushHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class ExLoginCallback implements Callback<LoginResponse> {
    /**
     * The raw cached login JSON, saved again with the new response so the next auto-login can
     * reuse it.
     */
    final String cachedInfo;

    ExLoginCallback(String cachedInfo) {
        this.cachedInfo = cachedInfo;
    }

    @Override
    public void success(LoginResponse loginResponse, Response response) {
        onLoginResponse(loginResponse, response);
    }

    @Override
    public void failure(RetrofitError error) {

    }

    public void onLoginResponse(LoginResponse loginResponse, Response object) {
        // The null check lets an empty body fall into the logged-out branch instead of throwing.
        if (loginResponse != null && loginResponse.responseSuccess()) {
            PushHelper.handleLoginType(UserInfoPrefs.getInstance()
                    .getLoginType());
            UserInfoPrefs.getInstance().saveLoginResponse(loginResponse, UserInfoPrefs.getInstance().getLoginType(), cachedInfo,
                    UserInfoPrefs.getInstance().getOpenId());
            de.greenrobot.event.EventBus.getDefault().post(new ToggleEvent(true));
        } else {
            de.greenrobot.event.EventBus.getDefault().post(
                    new PositionEvent(UserInfoPrefs
                            .getInstance().getLoginType()));
            UserInfoPrefs.getInstance().setLogin(false);
        }
    }
}
