/*
 * Presenter for QQ and Weixin login through the Umeng social SDK, built on AuthPresenter.
 * loginWithQq and loginWithWeixin first create the platform handler once, then pass a
 * platform-specific listener to socialService. Those listeners fetch the platform profile and end
 * in loginWithThirdParty, which posts the data to the loginNew endpoint. showAuthError is the
 * shared failure path for the listeners and callbacks.
 */
package cn.norvevik.liveapp.ui.auth.presenter;

import android.app.Activity;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.network.ApiFactory;
import cn.norvevik.liveapp.network.request.ExLoginRequest;
import cn.norvevik.liveapp.ui.auth.view.AuthPromptView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Map;

/**
 * Third party auth presenter.
 * <br/>
 *
 */
public class ThirdPartyLoginPresenter extends AuthPresenter<AuthPromptView> {

  /**
   * Key under which the shared UMSocialService is obtained; each presenter instance fetches it
   * from UMServiceFactory when constructed.
   */
  public static final String UMENG_LOGIN_KEY = "com.umeng.login";

  /**
   * Handlers are created lazily and kept per presenter, so repeated logins reuse them.
   */
  private UMQQSsoHandler qqHandler;

  private UMWXHandler weixinHandler;

  UMSocialService socialService = UMServiceFactory.getUMSocialService(UMENG_LOGIN_KEY);


  // key: 2 for QQ, 4 for Weixin
  private void initSsoHandler(Activity activity, int key) {
    // A key other than 2 or 4 creates no handler.
    switch (key) {
      case 2:
        if (qqHandler == null) {
          qqHandler = new UMQQSsoHandler(activity, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
          qqHandler.i();
        }
        break;
      case 4:
        if (weixinHandler == null) {
          weixinHandler =
              new UMWXHandler(activity, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
          weixinHandler.i();
        }

        break;
      default:
        break;
    }

  }

  public void loginWithWeixin(Activity activity) {
    initSsoHandler(activity, 4);
    socialService.a(activity, SHARE_MEDIA.WEIXIN, new WeixinAuthListener(this));
  }

  /**
   * 使用QQ登录
   *
   */
  public void loginWithQq(Activity activity) {

    // 获取相关授权信息
    initSsoHandler(activity, 2);
    socialService.a(activity, SHARE_MEDIA.QQ, new QqAuthListener(this,activity));
  }

  final void showAuthError() {
    if (isViewAttached()) {
      // The prompt is shown before hideLoading; both are skipped once the view detaches.
      getView().showPromptRes(R.string.login_auth_error);
      getView().hideLoading();
    }
  }

  /**
   * pf is sent as a string inside ExLoginRequest and also handed to LoginCallback2 together with
   * the response map and openId. The Weixin path passes 4.
   */
  void loginWithThirdParty(Map response, String openId, int pf) {

    ExLoginRequest loginRequest = new ExLoginRequest(response, String.valueOf(pf));

    ApiFactory.createBaseService()
        .loginNew(loginRequest.toMap(), new LoginCallback2(this, pf, response, openId));
  }
}
