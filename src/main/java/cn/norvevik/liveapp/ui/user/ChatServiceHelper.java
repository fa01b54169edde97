/*
 * Sets up the customer-service chat library for the current user. initChat fills a profile map
 * only when someone is logged in, plus a parameter map that holds the app version. It passes both
 * maps and a callback to the options object, then calls setupChannel. setupChannel stores the
 * context's channel in the shared online config before passing that config on with its callback.
 * logout passes the same config instance again, so whatever setupChannel stored carries over to
 * it. Both callback classes have empty bodies.
 */
package cn.norvevik.liveapp.ui.user;

import android.content.Context;
import android.text.TextUtils;

import cn.norvevik.liveapp.prefs.UserInfoPrefs;

import com.mechat.mechatlibrary.MCOnlineConfig;
import com.mechat.mechatlibrary.MCOptions;
import com.mechat.mechatlibrary.b.i;
import com.mechat.mechatlibrary.b_2;
import com.mechat.mechatlibrary.c.j;
import com.mechat.mechatlibrary.u_2;

import java.util.HashMap;
import java.util.Map;

public class ChatServiceHelper {

  private static final String APP_VERSION_KEY = "ua_app_version";

  private u_2 chatOptions = new u_2();
  /**
   * One instance serves both setupChannel and logout, so the channel set during init is still on
   * it at logout.
   */
  private MCOnlineConfig onlineConfig = new MCOnlineConfig();
  private ChatCallback chatCallback = new ChatCallback();
  private OnlineConfigCallback onlineConfigCallback = new OnlineConfigCallback();

  public void initChat(Context context) {
    MCOptions options = new MCOptions(context);
    options.a(false);
    options.b(false);

    // 获取用户信息
    UserInfoPrefs userInfo = UserInfoPrefs.getInstance();

    // For a guest this map stays empty, so the library receives no profile fields.
    Map<String, String> clientInfo = new HashMap<>();
    if (UserInfoPrefs.getInstance().isLogin()) {

      // 顾客ID
      clientInfo.put("appUserId", String.valueOf(userInfo.getUserId()));
      // 顾客显示名称
      clientInfo.put("realName", userInfo.getUserNickname());

      // The id suffix is added only for positive ids; for example, nickname "nick" and id 42 give
      // "nick(user_id:42)".
      if (userInfo.getUserId() > 0) {
        String appNickName = userInfo.getUserNickname() + "(user_id:" + userInfo.getUserId() + ")";
        clientInfo.put("appNickName", appNickName);
      }

      // 设置app用户名
      clientInfo.put("appUserName", userInfo.getUserEmail());
      // tel
      clientInfo.put("tel", userInfo.getUserMobile());
      // 邮箱
      clientInfo.put("email", userInfo.getUserEmail());

      // 顾客头像
      if (!TextUtils.isEmpty(userInfo.getUserAvatar())) {
        clientInfo.put("avatar", userInfo.getUserAvatar());
      }
    }

    // 创建client标识信息
    Map<String, String> clientParam = new HashMap<>();
    clientParam.put(APP_VERSION_KEY, "3.3.3");

    chatOptions.a(context, clientInfo, clientParam, chatCallback);

    // This runs after the options call, so the channel is registered only once the client maps
    // have been handed over.
    setupChannel(context);
  }

  public void setupChannel(Context context) {
    onlineConfig.setChannel(com.umeng.analytics.a_2.b(context));
    b_2.a().a(onlineConfigCallback, onlineConfig);
  }

  public void logout() {
    b_2.a().a(onlineConfig);
  }

  class ChatCallback implements com.mechat.mechatlibrary.c.i {

    @Override
    public void a(String message) {

    }

    @Override
    public void a() {

    }
  }

  class OnlineConfigCallback implements j {

    @Override
    public void a(boolean isOnline, i response) {

    }

    @Override
    public void a(String message) {

    }
  }
}
