/*
 * Retrofit callback for the verification-code requests made by
 * AuthPresenter.requestVerificationCode. On success it hides loading, then shows either a
 * code-sent prompt or an error. On a rejected send or a network error, it calls finishAuth then
 * startAuth on an AuthBaseView so the user can ask again. Profile views get their own prompt when
 * the server reports the mobile number already registered.
 */
package cn.norvevik.liveapp.ui.auth.presenter;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.network.response.AuthResponse;
import cn.norvevik.liveapp.ui.auth.view.AuthBaseView;
import cn.norvevik.liveapp.ui.user.profiles.ProfileView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Auth callback.
 *
 */
class AuthCallback implements Callback {
  final AuthPresenter<?> presenter;

  AuthCallback(final AuthPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void success(Object o, Response response) {
    // The body is cast to AuthResponse, so the service method must deliver that type or this
    // throws ClassCastException.
    handleResponse((AuthResponse) o, response);
  }

  public void handleResponse(AuthResponse authResponse, Response response) {
    // Once the view has detached, nothing is shown or reset.
    if (presenter.isViewAttached()) {

      presenter.getView().hideLoading();

      if (authResponse != null) {
        showSendResult(authResponse);
      }
    }

  }

  private void showSendResult(AuthResponse response) {
    if (response.responseSuccess()) {
      presenter.getView().showPromptRes(R.string.prompt_verification_code_had_send);
    } else {
      // finishAuth always runs before startAuth here, the same order used in failure.
      if (presenter.getView() instanceof AuthBaseView) {
        ((AuthBaseView) presenter.getView()).finishAuth();
        ((AuthBaseView) presenter.getView()).startAuth();
      }

      // On a ProfileView, an isMobileRegistered response replaces the server's own message with
      // the bound-mobile prompt.
      if (presenter.getView() instanceof ProfileView && response.isMobileRegistered()) {
        presenter.getView().showPromptRes(R.string.prompt_mobile_had_bound);
      } else {
        presenter.getView().showPromptRes(response.getErrorMessageResId());
      }
    }
  }

  @Override
  public void failure(RetrofitError error) {
    presenter.handleError(error);
    // handleError runs first, then the same view reset as the rejected-send path.
    if (presenter.getView() instanceof AuthBaseView) {
      ((AuthBaseView) presenter.getView()).finishAuth();
      ((AuthBaseView) presenter.getView()).startAuth();
    }
  }
}
