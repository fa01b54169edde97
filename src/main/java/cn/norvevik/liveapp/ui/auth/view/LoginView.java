package cn.norvevik.liveapp.ui.auth.view;

import cn.norvevik.liveapp.ui.base.BaseView;

/**
 * Login screen that also receives the AuthBaseView auth stage callbacks.
 */
public interface LoginView extends AuthBaseView, BaseView {

  /**
   * LiveApp账户登录
   * @param account 登录账号
   * @param password 登录密码
   */
  void login(String account, String password);
}
