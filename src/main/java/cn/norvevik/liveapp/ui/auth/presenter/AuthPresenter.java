/*
 * Validates account input and starts the auth network calls for login, verification codes,
 * password reset and registration. Each call is paired with a callback class in this package that
 * reports back through the attached view. Every entry point returns early when checkNetwork or
 * checkAccount returns true, so those helpers signal a problem with true. Registration is a
 * two-step chain: RegisterCallback calls loginAfterRegister on success, and its
 * RegisterLoginCallback finishes the login.
 */
package cn.norvevik.liveapp.ui.auth.presenter;

import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.library.utils.StringUtils;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.network.ApiFactory;
import cn.norvevik.liveapp.network.request.CheckUserAccount4ResetPasswordRequest;
import cn.norvevik.liveapp.network.request.GetVerificationCodeRequest;
import cn.norvevik.liveapp.network.request.LoginRequest;
import cn.norvevik.liveapp.network.request.RegisterRequest;
import cn.norvevik.liveapp.network.request.ResetPasswordRequest;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.ui.auth.view.AuthBaseView;
import cn.norvevik.liveapp.ui.auth.view.AuthFailureView;
import cn.norvevik.liveapp.ui.auth.view.LoginView;
import cn.norvevik.liveapp.ui.base.BasePresenter;
import cn.norvevik.liveapp.ui.base.BaseView;
import cn.norvevik.liveapp.ui.user.profiles.ProfileView;

/**
 * Auth presenter.
 *
 */
public class AuthPresenter<V extends BaseView> extends BasePresenter<V> {



  /**
   * Credentials are saved to preferences before the request is sent, so they are stored even if
   * the login is later rejected. LoginCallback saves the full login info only on success.
   */
  public void login(String userName, String password) {
    if (checkNetwork()) {
      return;
    }

    if (checkAccount(userName)) {
      return;
    }

    // Login only checks that a password is present; the isValidPassword rule is applied only in
    // register.
    if (EmptyChecks.isCharSequenceEmpty(password)) {
      getView().showPromptRes(R.string.prompt_password_format_error);
      return;
    }

    if (isViewAttached()) {
      getView().showDefaultLoading();
    }

    UserInfoPrefs.getInstance().saveLoginCredentials(userName, password);
    ApiFactory.createBaseService()
        .login(LoginRequest.generateLiveappLoginRequest(userName, password).toMap(),
            new LoginCallback(this, userName, password));
  }

  public void requestVerificationCode(String userName) {
    if (checkNetwork()) {
      return;
    }

    if (checkAccount(userName)) {
      return;
    }

    // The view's interface picks the code type: LoginView gets a find-password code,
    // AuthFailureView a register code, ProfileView a check-mobile code. Any other view leaves
    // request null, and nothing is sent.
    GetVerificationCodeRequest request = null;
    if (getView() instanceof LoginView) {
      request = GetVerificationCodeRequest.generateRequest4FindPassword(userName);
    } else if (getView() instanceof AuthFailureView) {
      request = GetVerificationCodeRequest.generateRequest4Register(userName);
    } else if (getView() instanceof ProfileView) {
      request = GetVerificationCodeRequest.generateRequest4CheckMobile(userName);
    }

    if (request != null) {
      // prepareAuth runs before the request, so AuthCallback's later finishAuth and startAuth act
      // on a prepared view.
      if (isAuthView()) {
        ((AuthBaseView) getView()).prepareAuth();
      }
      ApiFactory.createBaseService().getVerifyCode(request.toMap(), new AuthCallback(this));
    }
  }

  /**
   * The verification code travels on to CheckAccountCallback, which hands it to LoginView.login on
   * success.
   */
  public void checkAccountForResetPassword(String userName, String verificationCode) {
    if (checkNetwork()) {
      return;
    }

    if (checkAccount(userName)) {
      return;
    }

    if (isVerificationCodeEmpty(verificationCode)) {
      return;
    }

    if (isViewAttached()) {
      getView().showDefaultLoading();
    }

    CheckUserAccount4ResetPasswordRequest request =
        new CheckUserAccount4ResetPasswordRequest(userName, verificationCode);
    ApiFactory.createBaseService()
        .findPassword(request.toMap(),
            new CheckAccountCallback(this, userName, verificationCode));
  }

  /**
   * Returns true for an empty code after showing a prompt. A null code throws NullPointerException
   * at isEmpty.
   */
  private boolean isVerificationCodeEmpty(String verificationCode) {
    boolean empty = false;
    if (verificationCode.isEmpty()) {
      if (isViewAttached()) {
        getView().showPromptRes(R.string.prompt_verification_code_should_not_be_null);
      }
      empty = true;
    }
    return empty;
  }

  public void resetPassword(String userName, String verificationCode, String password,
      String confirmPassword) {
    // Unlike the other entry points, this one runs no network or account check; a true result from
    // checkPasswords aborts.
    if (checkPasswords(password, confirmPassword)) {
      return;
    }

    if (isViewAttached()) {
      getView().showDefaultLoading();
    }

    ApiFactory.createBaseService()
        .submitNewPassword(new ResetPasswordRequest(userName, password, verificationCode).toMap(),
            new ResetPasswordCallback(this, userName, password));
  }

  public void register(String userName, String password, String verificationCode) {
    if (checkNetwork()) {
      return;
    }

    if (checkAccount(userName)) {
      return;
    }

    if (isVerificationCodeEmpty(verificationCode)) {
      return;
    }

    // Registration is the only path that enforces the password format.
    if (!StringUtils.isValidPassword(password)) {
      getView().showPromptRes(R.string.prompt_password_format_error);
      return;
    }

    getView().showDefaultLoading();

    ApiFactory.createBaseService()
        .register(new RegisterRequest(userName, password,verificationCode).toMap(),
            new RegisterCallback(this, userName, password));
  }

  /**
   * Called by RegisterCallback after a successful registration. It uses RegisterLoginCallback
   * instead of LoginCallback, so the after-register prompt and the AuthFailureView handling apply.
   */
  final void loginAfterRegister(String userName, String password) {
    ApiFactory.createBaseService()
        .login(LoginRequest.generateLiveappLoginRequest(userName, password).toMap(),
            new RegisterLoginCallback(this, userName, password));
  }
}
