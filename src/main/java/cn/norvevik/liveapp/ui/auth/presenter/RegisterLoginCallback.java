/*
 * Retrofit callback for the automatic login that follows a successful registration. Like
 * LoginCallback, it records login type 0, saves credentials and the response in UserInfoPrefs, and
 * posts ToggleEvent(true). It then calls onLoadFailed on an AuthFailureView and shows the
 * after-register success prompt. Any unsuccessful or null response shows only the generic login
 * failure message, not the server's error.
 */
package cn.norvevik.liveapp.ui.auth.presenter;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.event.ToggleEvent;
import cn.norvevik.liveapp.network.response.LoginResponse;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.push.PushHelper;
import cn.norvevik.liveapp.ui.auth.view.AuthFailureView;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class RegisterLoginCallback implements Callback {
  final AuthPresenter<?> presenter;
  final String account;
  final String password;

  RegisterLoginCallback(final AuthPresenter presenter, final String account,
      final String password) {
    this.presenter = presenter;
    this.account = account;
    this.password = password;
  }


  @Override
  public void success(Object o, Response response) {
    handleResponse((LoginResponse) o, response);
  }

  public void handleResponse(LoginResponse response, Response response2) {
    if (presenter.isViewAttached()) {
      presenter.getView().hideLoading();
      if (response != null && response.responseSuccess()) {
        PushHelper.handleLoginType(0);
        // Registration itself writes nothing to UserInfoPrefs, so this is where the new account's
        // credentials are stored.
        UserInfoPrefs.getInstance().saveLoginInfo(account, password, response);
        EventBus.getDefault().post(new ToggleEvent(true));
        if(presenter.getView() instanceof AuthFailureView) {
          ((AuthFailureView)presenter.getView()).onLoadFailed();
        }
        presenter.getView().showPromptRes(R.string.prompt_login_success_after_register);
      } else {
        presenter.getView().hideLoading();
        presenter.getView().showPromptRes(R.string.login_failure);
      }
    }
  }

  @Override
  public void failure(RetrofitError error) {
    // Network errors are passed on without the attached-view check that RegisterCallback.failure
    // makes.
    presenter.handleError(error);
  }
}
