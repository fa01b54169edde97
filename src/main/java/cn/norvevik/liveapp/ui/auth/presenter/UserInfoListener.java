/*
 * Umeng client listener that finishes Weixin login after WeixinLoginCallback has obtained the
 * profile. A status of 200 sends the profile map and the auth openId to loginWithThirdParty; any
 * other status reports an auth error.
 */
package cn.norvevik.liveapp.ui.auth.presenter;

import cn.norvevik.liveapp.network.response.WxUserInfo;

import com.umeng.socialize.bean.ar;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

/**
 * UMSocial userinfo get listener.
 *
 */
class UserInfoListener implements SocializeListeners.SocializeClientListener {
  final WeixinLoginCallback parent;
  /**
   * This is the profile already fetched from the Weixin service; the entity argument of the status
   * overload is never read.
   */
  final WxUserInfo response;

  UserInfoListener(final WeixinLoginCallback parent, final WxUserInfo response) {
    this.parent = parent;
    this.response = response;
  }

  @Override
  public void a() {

  }

  @Override
  public void a(int status, ar entity) {
    if (status == 200) {
      final Map<String, Object> res = response.toMap();
      // 4 marks a Weixin login
      parent.listener.presenter.loginWithThirdParty(res, parent.authInfo.openId, 4);
    } else {
      parent.listener.presenter.showAuthError();
    }
  }
}
