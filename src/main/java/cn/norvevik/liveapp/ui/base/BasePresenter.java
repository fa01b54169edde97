/*
 * Gives presenters shared input and network checks that report problems to the attached view as
 * prompts. Each check returns true when it finds an error, so callers stop on true. checkAccount
 * chooses its rule from the type of the attached view. handleError logs a Retrofit failure, then
 * ends loading and shows a service error prompt.
 */
package cn.norvevik.liveapp.ui.base;

import cn.norvevik.library.GlobalApplication;
import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.library.utils.NetWorkUtils;
import cn.norvevik.library.utils.StringUtils;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.ui.auth.view.AuthBaseView;
import cn.norvevik.liveapp.ui.auth.view.AuthFailureView;
import cn.norvevik.liveapp.ui.auth.view.AuthPromptView;
import cn.norvevik.liveapp.ui.auth.view.LoginView;
import cn.norvevik.liveapp.ui.user.profiles.ProfileView;

import com.mvp.MvpLifecycleEvent;

import retrofit.RetrofitError;

/**
 * MVP基本Presenter
 * <p>封装了部分通用的验证功能工具类
 * </p>
 *
 */
public class BasePresenter<V extends BaseView> extends MvpLifecycleEvent<V> {

  protected boolean checkNetwork() {
    // Passing 0 selects the default not-connected message.
    return checkNetwork(0);
  }

  protected boolean checkNetwork(int messageRes) {
    if (messageRes == 0) {
      messageRes = R.string.prompt_network_not_connected;
    }
    // 没有网络连接
    if (!NetWorkUtils.isNetworkAvailable(GlobalApplication.getContext())) {
      if (isViewAttached()) getView().showPromptRes(messageRes);
      // True means there is no network, matching the error-found convention of the other checks.
      return true;
    }
    return false;
  }

  /**
   * 检测账户合法性
   *
   * @param account 输入的账户信息
   * @return 是否存在错误提示
   */
  protected boolean checkAccount(String account) {
    boolean errorExists = false;
    if (EmptyChecks.isCharSequenceEmpty(account)) {
      errorExists = true;
      if (isViewAttached()) getView().showPromptRes(R.string.prompt_account_is_invalid);
      // 可以使用邮箱或者手机号
    } else if (getView() instanceof AuthPromptView || getView() instanceof LoginView) {
      if (!StringUtils.isMobile(account) && !StringUtils.isEmail(account)) {
        errorExists = true;
        if (isViewAttached()) getView().showPromptRes(R.string.prompt_account_is_invalid);
      }
      // 只接受手机号
    } else if (getView() instanceof AuthFailureView || getView() instanceof ProfileView) {
      if (!StringUtils.isMobile(account)) {
        errorExists = true;
        if (isViewAttached()) getView().showPromptRes(R.string.prompt_mobile_is_invalid);
      }
    } else {
      // 其他界面视为存在错误
      errorExists = true;
    }
    return errorExists;
  }

  /**
   * 检测密码合法性
   *
   * @param password      输入的密码
   * @param passwordConf  输入的确认密码
   * @return 是否存在错误提示
   */
  protected boolean checkPasswords(String password, String passwordConf) {
    // Both values must pass the format check before they are compared, so an invalid pair reports
    // the first format error rather than a mismatch.
    if (!StringUtils.isPasswordValid(password)) {
      getView().showPromptRes(R.string.prompt_password_format_error);
      return true;
    } else if (!StringUtils.isPasswordValid(passwordConf)) {
      getView().showPromptRes(R.string.prompt_password_confirm_format_error);
      return true;
    } else if (!password.equals(passwordConf)) {
      getView().showPromptRes(R.string.prompt_twice_password_not_equal);
      return true;
    }
    return false;
  }

  public boolean isAuthView() {
    // False when no view is attached, so callers need no separate attachment check.
    return isViewAttached() && getView() instanceof AuthBaseView;
  }

  public void handleError(RetrofitError error) {
    // A null error is accepted; only the view updates then run.
    if (error != null) {
      error.printStackTrace();
    }

    if (isViewAttached()) {
      getView().hideLoading();
      getView().showPromptRes(R.string.prompt_service_error);
    }
  }
}
