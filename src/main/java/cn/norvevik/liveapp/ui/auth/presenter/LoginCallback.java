/*
 * Retrofit callback for a password login started by AuthPresenter.login. A successful response
 * records login type 0 with PushHelper and saves the account, password and response to
 * UserInfoPrefs. It then posts ToggleEvent(true) on the default EventBus and notifies an
 * AuthPromptView. Any other response shows the server's message, or a generic failure for a null
 * body.
 */
package cn.norvevik.liveapp.ui.auth.presenter;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.event.ToggleEvent;
import cn.norvevik.liveapp.network.response.LoginResponse;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.push.PushHelper;
import cn.norvevik.liveapp.ui.auth.view.AuthPromptView;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Login callback.
 *
 */
class LoginCallback implements Callback {
  final AuthPresenter<?> presenter;
  final String account;
  final String password;

  LoginCallback(final AuthPresenter presenter, final String account,
      final String password) {
    this.presenter = presenter;
    this.account = account;
    this.password = password;
  }

  @Override
  public void success(Object o, Response response) {
    handleLoginResponse((LoginResponse) o, response);
  }

  public void handleLoginResponse(LoginResponse response, Response response2) {

    // With no attached view, nothing is saved or posted, even if the login succeeded.
    if (presenter.isViewAttached()) {
      presenter.getView().hideLoading();
      if (response != null && response.responseSuccess()) {
        PushHelper.handleLoginType(0);
        UserInfoPrefs.getInstance().saveLoginInfo(account, password, response);
        EventBus.getDefault().post(new ToggleEvent(true));
        if (presenter.getView() instanceof AuthPromptView) {
          ((AuthPromptView) presenter.getView()).showError(0);
        }
      } else {
        // A null body falls back to R.string.login_failure instead of dereferencing the response.
        presenter.getView().showPromptRes(response != null ? response.getErrorMessageResId() : R.string.login_failure);
      }
    }
  }

  @Override
  public void failure(RetrofitError error) {
    // Network errors go straight to the presenter; the view is not touched here.
    presenter.handleError(error);
  }
}
