/*
 * Receives the social client result requested by AuthLoginCallback after QQ user info loads. On
 * status 200 it copies the auth request's access token, openId and uid into that user info, uses
 * figureUrlQq2 as the icon, and passes the resulting map to the presenter's third-party login. Any
 * other status shows the auth error.
 */
package cn.norvevik.liveapp.ui.auth.presenter;

import cn.norvevik.liveapp.network.response.QqUserInfo;

import com.umeng.socialize.bean.ar;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

class AuthShareListener implements SocializeListeners.SocializeClientListener {
  final QqUserInfo response;
  final AuthLoginCallback callback;

  AuthShareListener(AuthLoginCallback callback, QqUserInfo response) {
    this.callback = callback;
    this.response = response;
  }

  @Override
  public void a() {

  }

  @Override
  public void a(int status, ar arr) {
    if (status == 200) {
      response.iconUrl = response.figureUrlQq2;
      response.accessToken = callback.request.accessToken;
      response.openId = callback.request.openId;
      response.uid = callback.request.uid;

      Map<String, Object> params = response.toMap();
      callback.owner.presenter.loginWithThirdParty(params, callback.request.openId, 2);
    } else {
      callback.owner.presenter.showAuthError();
    }
  }
}
