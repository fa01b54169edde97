package cn.norvevik.liveapp.ui.auth.presenter;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.network.response.QqUserInfo;
import cn.norvevik.liveapp.oauth.QqAuthInfo;
import cn.norvevik.liveapp.ui.auth.view.AuthPromptView;

import com.umeng.socialize.bean.SHARE_MEDIA;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 当授权完成时的回调
 */
class AuthLoginCallback implements Callback {
  final QqAuthInfo request;
  final QqAuthListener owner;

  AuthLoginCallback(QqAuthListener owner, QqAuthInfo request) {
    this.owner = owner;
    this.request = request;
  }

  @Override
  public void success(Object response, Response response2) {
    // The cast assumes the body is a QqUserInfo; any other body type throws ClassCastException
    // here.
    handleAuthResponse((QqUserInfo) response, response2);
  }


  public void handleAuthResponse(QqUserInfo response, Response response2) {
    // A null body or a nonzero ret shows the auth error and ends loading while the view is
    // attached. Otherwise this response goes on to AuthShareListener.
    if (response == null || response.ret != 0) {
      if (owner.presenter.isViewAttached()) {
        ((AuthPromptView) owner.presenter.getView()).showPromptRes(R.string.login_auth_error);
        ((AuthPromptView) owner.presenter.getView()).hideLoading();
      }
    } else {
      owner.presenter.socialService.a(owner.activity, SHARE_MEDIA.QQ, new AuthShareListener(this, response));
    }
  }


  @Override
  public void failure(RetrofitError error) {
    // 和QQ后台获取用户信息失败
    owner.presenter.showAuthError();
  }
}
