/*
 * Umeng auth listener for Weixin login, created by loginWithWeixin. The Bundle overload wraps the
 * result in AuthInfo, shows loading and asks the Weixin service for the user profile via
 * WeixinLoginCallback. The exception overload hides loading and shows an auth error, and b shows a
 * cancel prompt, each only while a view is attached.
 */
package cn.norvevik.liveapp.ui.auth.presenter;

import android.os.Bundle;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.network.ApiFactory;
import cn.norvevik.liveapp.oauth.AuthInfo;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

/**
 * Weixin auth listener.
 *
 */
class WeixinAuthListener implements SocializeListeners.UMAuthListener {
  final ThirdPartyLoginPresenter presenter;

  WeixinAuthListener(final ThirdPartyLoginPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void a(SHARE_MEDIA share_media) {

  }


  @Override
  public void a(SocializeException socializeException, SHARE_MEDIA share_media) {

    // The same two steps as showAuthError, done inline in the opposite order.
    if (presenter.isViewAttached()) {
      presenter.getView().hideLoading();
      presenter.getView().showPromptRes(R.string.login_auth_error);
    }

  }

  @Override
  public void a(Bundle bundle, SHARE_MEDIA share_media) {

    // AuthInfo is handed to the callback so its openId reaches loginWithThirdParty later.
    final AuthInfo authInfo = new AuthInfo(bundle);
    if (presenter.isViewAttached()) {
      presenter.getView().showDefaultLoading();
    }

    ApiFactory.createWeixinService().getWeixinUserInfo(
        authInfo.toParams(), new WeixinLoginCallback(this, authInfo));
  }

  @Override
  public void b(SHARE_MEDIA share_media) {
    if(presenter.isViewAttached()) {
      presenter.getView().showPromptRes(R.string.prompt_cancel_login);
    }
  }
}
