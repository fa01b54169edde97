package cn.norvevik.liveapp.ui.base;

import com.mvp.MvpView;

/**
 * 基本MVP交互界面
 *
 */
public interface BaseView extends MvpView {

  /**
   * 简单信息提示
   *
   * @param message 消息内容
   */
  void showPrompt(String message);

  /**
   * 显示等待框
   *
   * @param message 等待提示消息
   */
  void showLoading(String message);

  /**
   * 简单信息提示
   *
   * @param resId 资源id
   */
  void showPromptRes(int resId);

  /**
   * 显示默认加载框
   */
  void showDefaultLoading();

  /**
   * 隐藏等待框
   */
  void hideLoading();

  /**
   * 显示空视图
   */
  void showEmptyView();

  /**
   * 隐藏空视图
   */
  void hideEmptyView();
}
