/*
 * Handles the backend reply to a third-party login. The login type, request params and account
 * given at construction are kept so that a successful login is saved together with them. A
 * successful response saves the login, registers the push alias, posts ToggleEvent(true) and calls
 * showError(loginType) on the view. An unsuccessful response clears the login flag and shows a
 * failure prompt. A network failure only ends loading and shows that prompt.
 */
package cn.norvevik.liveapp.ui.auth.presenter;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.event.ToggleEvent;
import cn.norvevik.liveapp.network.response.LoginResponse;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.push.PushHelper;
import cn.norvevik.liveapp.ui.auth.view.AuthPromptView;
import cn.norvevik.library.utils.GsonUtils;

import de.greenrobot.event.EventBus;

import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 三方平台授权登录后的回调，非一般性登录
 */
class LoginCallback2 implements Callback {
  final int loginType;
  /**
   * Serialized to JSON with GsonUtils and stored alongside the login when the reply succeeds.
   */
  final Map params;
  final String account;
  final ThirdPartyLoginPresenter presenter;

  LoginCallback2(ThirdPartyLoginPresenter presenter, final int loginType, final Map params, final String account) {
    this.presenter = presenter;
    this.loginType = loginType;
    this.params = params;
    this.account = account;
  }

  @Override
  public void success(Object response, Response response2) {
    handleLoginResponse((LoginResponse) response, response2);
  }

  public void handleLoginResponse(LoginResponse response, Response response2) {
    // Loading is hidden before branching, so both the success and the failure path end it.
    if (presenter.isViewAttached()) ((AuthPromptView) presenter.getView()).hideLoading();
    // Order matters here. The login is saved first, so getUserId() used for the push alias
    // reads this login. Then ToggleEvent(true) is posted, and the view gets showError(loginType).
    if (response != null && response.responseSuccess()) {
      // 保存用户登录信息
      UserInfoPrefs.getInstance().saveLoginResponse(response, loginType, GsonUtils.toJson(params), account);
      // 登录LiveApi成功后，添加push alias
      PushHelper.addAlias(String.valueOf(UserInfoPrefs.getInstance().getUserId()));
      // 登录成功
      EventBus.getDefault().post(new ToggleEvent(true));
      // 通知界面登录完成
      if (presenter.isViewAttached()) ((AuthPromptView) presenter.getView()).showError(loginType);
    } else {
      // A null or unsuccessful reply sets the stored login flag to false before the prompt is
      // shown.
      UserInfoPrefs.getInstance().setLogin(false);
      // 登录失败
      if (presenter.isViewAttached()) ((AuthPromptView) presenter.getView()).showPromptRes(R.string.login_failure);
    }
  }

  @Override
  public void failure(RetrofitError error) {
    // Only the view is updated here; stored login state is left as it was.
    error.printStackTrace();
    if (presenter.isViewAttached()) {
      ((AuthPromptView) presenter.getView()).hideLoading();
      ((AuthPromptView) presenter.getView()).showPromptRes(R.string.login_failure);
    }
  }

}
