package cn.norvevik.liveapp.ui.auth.view;

import cn.norvevik.liveapp.ui.base.BaseView;

/**
 * 登录授权用户交互界面
 */
public interface AuthPromptView extends BaseView {

  /**
   * 根据登录授权类型进行提示
   *
   * @param loginType 登录授权类型
   */
  void showError(int loginType);
}
