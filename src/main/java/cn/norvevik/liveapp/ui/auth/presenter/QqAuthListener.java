/*
 * Umeng auth listener for QQ login, created by ThirdPartyLoginPresenter.loginWithQq. The Bundle
 * overload builds a QqAuthInfo, shows loading and requests the QQ user profile through
 * AuthLoginCallback. The exception overload reports through showAuthError. b shows a cancel prompt
 * while a view is attached.
 */
package cn.norvevik.liveapp.ui.auth.presenter;

import android.app.Activity;
import android.os.Bundle;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.network.ApiFactory;
import cn.norvevik.liveapp.oauth.QqAuthInfo;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

/**
 * QQ auth listener.
 *
 */
class QqAuthListener implements SocializeListeners.UMAuthListener {
  final ThirdPartyLoginPresenter presenter;
  final Activity activity;

  QqAuthListener(final ThirdPartyLoginPresenter presenter, final Activity activity) {
    this.presenter = presenter;
    this.activity = activity;
  }

  @Override
  public void a(SHARE_MEDIA share_media) {

  }

  @Override
  public void a(SocializeException socializeException, SHARE_MEDIA share_media) {
    presenter.showAuthError();
  }

  @Override
  public void a(Bundle bundle, SHARE_MEDIA share_media) {
    // The Bundle is wrapped once, and the same QqAuthInfo is passed to the callback, so later
    // steps reuse this auth data.
    final QqAuthInfo qqAuthInfo = new QqAuthInfo(bundle);

    // The loading indicator shown here stays up until a later callback hides it.
    if (presenter.isViewAttached()) {
      presenter.getView().showDefaultLoading();
    }

    ApiFactory.createQqService()
        .getQqUserInfo(qqAuthInfo.toParams(), new AuthLoginCallback(this, qqAuthInfo));
  }

  @Override
  public void b(SHARE_MEDIA share_media) {
    if(presenter.isViewAttached()) {
      presenter.getView().showPromptRes(R.string.prompt_cancel_login);
    }
  }

}
