/*
 * Retrofit callback for submitting a new password. On success it shows a prompt, stores the
 * account and new password as login credentials, and tells an AuthCompleteView the flow is done.
 * Any other response, including a null body, shows a generic service error instead of the server's
 * message.
 */
package cn.norvevik.liveapp.ui.auth.presenter;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.network.response.AuthResponse;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.ui.auth.view.AuthCompleteView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Auth callback.
 *
 */
class ResetPasswordCallback implements Callback {
  final AuthPresenter<?> presenter;
  final String account;
  final String password;

  ResetPasswordCallback(final AuthPresenter presenter, final String account, final String password) {
    this.presenter = presenter;
    this.account = account;
    this.password = password;
  }

  @Override
  public void success(Object o, Response response) {
    handleResponse((AuthResponse) o, response);
  }

  public void handleResponse(AuthResponse authResponse, Response response) {
    // With no attached view, both prompts and the credential update are skipped.
    if (presenter.isViewAttached()) {

      presenter.getView().hideLoading();

      if (authResponse != null && authResponse.responseSuccess()) {
        presenter.getView().showPromptRes(R.string.prompt_reset_password_success);
        // Only the account and password are written here, whereas a login also saves the response
        // through saveLoginInfo.
        UserInfoPrefs.getInstance().setLoginAccount(account);
        UserInfoPrefs.getInstance().setLoginPassword(password);
        if (presenter.getView() instanceof AuthCompleteView) {
          ((AuthCompleteView) presenter.getView()).onAuthDone();
        }
      } else {
        presenter.getView().showPromptRes(R.string.prompt_service_error);
      }
    }
  }

  @Override
  public void failure(RetrofitError error) {
    presenter.handleError(error);
  }
}
