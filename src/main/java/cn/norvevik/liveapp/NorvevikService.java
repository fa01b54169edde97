/*
 * Runs a started Android service that, when it receives the auto-login action, tries to sign in
 * with a stored account. onStartCommand sends that action to autoLogin. autoLogin stops early if
 * the user_exit flag is set, the network is unavailable or a user is already logged in. Otherwise
 * it takes the email and password of a User from User.getRandom and passes them to login. login
 * turns them into a LoginRequest map and sends it through ApiClient with a LoginCallback.
 * onEventMainThread reaches the same path for an AutoLoginEvent whose autoLogin flag is true.
 */
package cn.norvevik.liveapp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.a.z;

import cn.norvevik.liveapp.event.AutoLoginEvent;
import cn.norvevik.liveapp.network.ApiClient;
import cn.norvevik.liveapp.model.data.User;
import cn.norvevik.liveapp.model.request.LoginRequest;
import cn.norvevik.liveapp.user.UserManager;
import cn.norvevik.liveapp.utils.EventTracker;
import cn.norvevik.liveapp.utils.NetWorkUtil;

import java.util.HashMap;

public class NorvevikService extends Service {
    private final String logPrefix = "liveapp:<<<";

    public static final String ACTION_AUTO_LOGIN = "cn_norvevik_liveapp_auto_login";

    @z
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service only works when started with an
        // intent.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system can restart a service with a null intent, so that case and any other action
        // skip the login attempt.
        if (intent != null) {
            if (ACTION_AUTO_LOGIN.equals(intent.getAction())) {
                autoLogin();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void autoLogin() {
        boolean isUserExit = EventTracker.getBoolean("user_exit", "user_exit");
        // A set user_exit flag blocks every automatic login, including the ones started by
        // AutoLoginEvent.
        if (isUserExit)
            return;
        if (NetWorkUtil.isNetworkAvailable(this) && UserManager.getInstance().isLogin() == false) {
            User dao = User.getRandom();
            // If getRandom returns no User, no request is sent.
            if (dao != null) {
                login(dao.getEmail(), dao.getPassword());
            }
        }
    }

    private void login(final String account, final String password) {
        LoginRequest request = new LoginRequest(account, password);
        HashMap params = (HashMap) request.toMap();
        ApiClient.getInstance().request(params, new LoginCallback(this, account));

    }

    public void onEventMainThread(AutoLoginEvent event) {
        if (event.autoLogin)
            autoLogin();
    }

    private void stopService() {
        stopSelf();
    }
}
