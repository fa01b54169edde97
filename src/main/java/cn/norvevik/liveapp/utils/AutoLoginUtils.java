/*
 * Re-logs in a previously signed-in user from values cached in UserInfoPrefs. autoLogin returns
 * early if the user logged out or no network is available, and acts only when a user id other than
 * -1 is stored. Login type 0 sends the stored account and MD5 password through the base service's
 * login call with a LoginCallback; any other type parses the stored external-login JSON and sends
 * it through loginNew with an ExLoginCallback. Stored login state is updated only later, by those
 * callbacks when the response arrives.
 */
package cn.norvevik.liveapp.utils;

import android.content.Context;

import cn.norvevik.library.utils.GsonUtils;
import cn.norvevik.library.utils.NetWorkUtils;
import cn.norvevik.liveapp.network.ApiFactory;
import cn.norvevik.liveapp.network.request.ExLoginRequest;
import cn.norvevik.liveapp.network.request.LoginRequest;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;

import cn.norvevik.liveapp.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 自动登录工具类，实现自动登录
 */
public class AutoLoginUtils {
    public static final String TAG = "AutoLoginUtils";

    /**
     * 读取缓存的用户信息，实现自动登录
     */
    public static void autoLogin(Context context) {

        Logger.info("自动登录。。。。。");

        if (UserInfoPrefs.getInstance().isLoggedOut()) {    // 用户注销了
            return;
        }
        if (!NetWorkUtils.isNetworkAvailable(context)) {
            return;
        }

        // A stored user id of -1 means nobody has logged in on this device, so no request is sent.
        if (UserInfoPrefs.getInstance().getUserId() != -1) {
            // 是否有用户登录过
            final int AutoLoginType = UserInfoPrefs.getInstance().getLoginType();
            if (AutoLoginType == 0) {
                try {
                    final String AutoLoginPhoneOrEmail = UserInfoPrefs.getInstance().getLoginAccount();
                    final String AutoLoginMd5_Password = UserInfoPrefs.getInstance().getLoginPassword();
                    // Exceptions from reading the cached credentials or building the request are
                    // caught and printed here, so they never reach the caller; the third-party
                    // branch has no such guard.
                    loginWithPassword(AutoLoginPhoneOrEmail, AutoLoginMd5_Password);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {    // 第三方登录
                loginWithToken();
            }

            // Logs the login flag as UserInfoPrefs holds it when the request is dispatched, which
            // is before the callback has saved any new result.
            Logger.debug("liveapp:[userAutoLogin],user_id =" + UserInfoPrefs.getInstance().isLogin());
        } else {
            Logger.debug("liveapp:[userAutoLogin],no user !!!");
        }

    }

    private static void loginWithPassword(final String mPhoneOrEmail, final String cachedPwdMd5) {
        // The cached password is already an MD5 digest and is sent as is; the account and digest
        // are also handed to the callback so a successful response can store them again.
        LoginRequest mLoginRequest = new LoginRequest(mPhoneOrEmail, cachedPwdMd5, null, 0);
        Map<String, String> mLoginRequestMap = mLoginRequest.toMap();
        ApiFactory.createBaseService().login((HashMap) mLoginRequestMap, new LoginCallback(mPhoneOrEmail, cachedPwdMd5));
    }

    private static void loginWithToken() {
        String exLoginData = UserInfoPrefs.getInstance().getExLoginData();
        // The cached external-login data is a JSON object parsed into a map; the stored login type
        // is sent as a string so the server can tell the provider apart.
        Map<String, Object> mLoginData = GsonUtils.fromJson(exLoginData, Map.class);
        ExLoginRequest request = new ExLoginRequest(mLoginData, String.valueOf(UserInfoPrefs.getInstance().getLoginType()));

        ApiFactory.createBaseService().loginNew(request.toMap(), new ExLoginCallback(exLoginData));
    }

}
