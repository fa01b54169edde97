/*
 * Login screen. Once the views are bound, it refills account and password from saved preferences
 * and enables the WeChat and QQ buttons only when those apps are installed; Enter in either field
 * submits through LoginKeyListener. Confirm sends the typed credentials to
 * ThirdPartyLoginPresenter.login, the social buttons start the matching third-party login, and
 * forget-password and register ask LoginMainActivity to swap in those screens. The presenter
 * answers through the AuthPromptView callbacks; showError hides loading, registers push, shows the
 * success prompt and finishes the activity.
 */
package cn.norvevik.liveapp.ui.auth;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.push.PushHelper;
import cn.norvevik.liveapp.share.ShareUtils;
import cn.norvevik.liveapp.ui.auth.presenter.ThirdPartyLoginPresenter;
import cn.norvevik.liveapp.ui.auth.view.AuthPromptView;
import cn.norvevik.liveapp.ui.base.BaseMvpFragment;
import cn.norvevik.liveapp.utils.AppUtil;

/**
 * 登录主界面
 */
public class LoginMainFragment extends BaseMvpFragment<AuthPromptView, ThirdPartyLoginPresenter>
    implements AuthPromptView {

  @Bind(R.id.wechatLogin) ImageView wechatLogin;
  @Bind(R.id.qqLogin) ImageView qqLogin;

  @Bind(R.id.userAccount) EditText userAccountView;
  @Bind(R.id.userPassword) EditText userPasswordView;

  @Bind(R.id.confirm) View confirmView;
  @Bind(R.id.returnBack) ImageView returnBack;

  private ThirdPartyLoginPresenter presenter;

  /**
   * Creates a ThirdPartyLoginPresenter only while the base class reports none; whatever the
   * presenter field holds is returned.
   */
  @Override protected ThirdPartyLoginPresenter createPresenter(AuthPromptView view) {
    if (null == getPresenter()) {
      presenter = new ThirdPartyLoginPresenter();
    }
    return presenter;
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_login_main, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Runs after onCreateView, so the bound views exist, and after construction, so keyListener is
    // already set.
    restoreCredentials();
  }

  /**
   * 从缓存还原{@link UserInfoPrefs#getLoginAccount()}, {@link UserInfoPrefs#getLoginPassword()}
   * 输入值
   */
  private void restoreCredentials() {
    UserInfoPrefs prefs = UserInfoPrefs.getInstance();
    String account = prefs.getLoginAccount();
    // Empty saved values are skipped, so the field keeps whatever the layout gave it.
    if (EmptyChecks.isStringNotEmpty(account)) {
      userAccountView.setText(account);
    }
    String password = prefs.getLoginPassword();
    if (EmptyChecks.isStringNotEmpty(password)) {
      userPasswordView.setText(password);
    }

    // A disabled view does not fire its click listener, so a user without the app cannot start
    // that third-party login.
    wechatLogin.setEnabled(ShareUtils.getInstance().isWeChatInstalled());
    qqLogin.setEnabled(ShareUtils.getInstance().isQQInstalled());

    userAccountView.setOnKeyListener(keyListener);
    userPasswordView.setOnKeyListener(keyListener);
  }

  @Override public void showError(int errorCode) {
    hideLoading();
    // Uses the application context, which outlives the activity finished two lines below.
    PushHelper.onLiveAppLogin(getActivity().getApplicationContext());
    showPromptRes(R.string.prompt_login_success);
    getActivity().finish();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    ButterKnife.unbind(this);
  }

  @OnClick(R.id.confirm) public void onConfirmClick() {
    String account = userAccountView.getText().toString();
    String password = userPasswordView.getText().toString();
    getPresenter().login(account, password);
  }

  @OnClick(R.id.forgetPassword) public void onForgetPasswordClick() {
    // Only LoginMainActivity can swap screens; in any other host the click does nothing.
    if (getActivity() instanceof LoginMainActivity) {
      ((LoginMainActivity) getActivity()).showFindPasswordFragment();
    }
  }

  @OnClick(R.id.register) public void onRegisterClick() {
    if (getActivity() instanceof LoginMainActivity) {
      ((LoginMainActivity) getActivity()).showRegisterFragment();
    }
  }

  @OnClick(R.id.wechatLogin) public void onWechatLoginClick() {
    getPresenter().loginWithWeixin(getActivity());
  }

  @OnClick(R.id.qqLogin) public void onQQLoginClick() {
    getPresenter().loginWithQq(getActivity());
  }

  @OnClick(R.id.returnBack) public void onReturnBackClick() {
    // Hides the keyboard before finishing so it does not linger once the activity closes.
    AppUtil.hideSoftInput(getActivity());
    getActivity().finish();
  }

  /**
   * Initialized when the fragment is constructed, so it already exists when restoreCredentials
   * attaches it to both fields.
   */
  private View.OnKeyListener keyListener = new LoginKeyListener(this);
}
