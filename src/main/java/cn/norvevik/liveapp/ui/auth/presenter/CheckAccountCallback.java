/*
 * Retrofit callback for the account check that comes before a password reset. On success it hands
 * the account and the stored verification code to LoginView.login. A rejected response shows the
 * server's message, and a network error goes to the presenter's handleError.
 */
package cn.norvevik.liveapp.ui.auth.presenter;

import cn.norvevik.liveapp.network.response.AuthResponse;
import cn.norvevik.liveapp.ui.auth.view.LoginView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Auth callback.
 *
 */
class CheckAccountCallback implements Callback {
  final AuthPresenter<?> presenter;
  final String account;
  final String password;

  /**
   * The third argument is the verification code passed by checkAccountForResetPassword.
   */
  CheckAccountCallback(final AuthPresenter presenter, final String account, final String password) {
    this.presenter = presenter;
    this.account = account;
    this.password = password;
  }

  @Override
  public void success(Object o, Response response) {
    handleResponse((AuthResponse) o, response);
  }

  public void handleResponse(AuthResponse authResponse, Response response) {
    // Handling is gated on isAuthView. A success also requires the view to be a LoginView, or the
    // cast throws ClassCastException.
    if (presenter.isAuthView()) {
      presenter.getView().hideLoading();
      if (authResponse != null) {
        if (authResponse.responseSuccess()) {
          ((LoginView) presenter.getView()).login(account, password);
        } else {
          showError(authResponse);
        }
      }
    }

  }

  private void showError(AuthResponse response) {
    presenter.getView().showPromptRes(response.getErrorMessageResId());
  }

  @Override
  public void failure(RetrofitError error) {
    presenter.handleError(error);
  }
}
