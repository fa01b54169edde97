/*
 * Retrofit callback for the Weixin profile request. An errCode of 0 continues the chain by calling
 * socialService.a with the application instance and a UserInfoListener holding this callback and
 * the profile. A null body or a nonzero errCode shows an auth error, and a network error goes
 * through showAuthError.
 */
package cn.norvevik.liveapp.ui.auth.presenter;

import cn.norvevik.liveapp.LiveAppApplication;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.network.response.WxUserInfo;
import cn.norvevik.liveapp.oauth.AuthInfo;

import com.umeng.socialize.bean.SHARE_MEDIA;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class WeixinLoginCallback implements Callback {
  /**
   * UserInfoListener reaches both the presenter and the openId through these two fields.
   */
  final WeixinAuthListener listener;
  final AuthInfo authInfo;

  WeixinLoginCallback(final WeixinAuthListener listener, final AuthInfo authInfo) {
    this.listener = listener;
    this.authInfo = authInfo;
  }


  @Override
  public void success(Object o, Response response) {
    handleResponse((WxUserInfo) o, response);
  }

  public void handleResponse(WxUserInfo wxUserInfo, Response response) {
    if (wxUserInfo != null && wxUserInfo.errCode == 0) {
      listener.presenter.socialService.a(LiveAppApplication.getInstance(), SHARE_MEDIA.WEIXIN,
          new UserInfoListener(this, wxUserInfo));
    } else if (listener.presenter.isViewAttached()) {
      listener.presenter.getView().showPromptRes(R.string.login_auth_error);
      listener.presenter.getView().hideLoading();
    }
  }

  @Override
  public void failure(RetrofitError error) {
    listener.presenter.showAuthError();
  }
}
