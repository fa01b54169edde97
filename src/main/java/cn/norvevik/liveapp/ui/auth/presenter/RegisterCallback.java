/*
 * Retrofit callback for registration. A successful register response immediately calls
 * presenter.loginAfterRegister with the same account and password, which chains into
 * RegisterLoginCallback. A rejected one shows the server's error message. Network errors reach
 * handleError only while a view is attached.
 */
package cn.norvevik.liveapp.ui.auth.presenter;

import cn.norvevik.liveapp.network.response.AuthResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Register callback.
 *
 */
class RegisterCallback implements Callback {
  final AuthPresenter<?> presenter;
  final String account;
  final String password;

  RegisterCallback(final AuthPresenter presenter, final String account,
      final String password) {
    this.presenter = presenter;
    this.account = account;
    this.password = password;
  }

  @Override
  public void success(Object o, Response response) {handleResponse((AuthResponse) o, response);}

  public void handleResponse(AuthResponse authResponse, Response response) {
    // A null body or null view is ignored silently, so loading is not hidden in that case.
    if (authResponse != null && presenter.getView() != null) {
      presenter.getView().hideLoading();
      if (authResponse.responseSuccess()) {
        // The follow-up login starts right after hideLoading and shows no loading of its own.
        presenter.loginAfterRegister(account, password);
      } else {
        if (presenter.isViewAttached()) {
          presenter.getView().showPromptRes(authResponse.getErrorMessageResId());
        }
      }
    }
  }

  @Override
  public void failure(RetrofitError error) {
    if (presenter.isViewAttached()) {
      presenter.handleError(error);
    }
  }
}
