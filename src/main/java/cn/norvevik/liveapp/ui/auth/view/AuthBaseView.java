/*
 * Lifecycle callbacks for views that go through an authorization flow.
 */
package cn.norvevik.liveapp.ui.auth.view;

public interface AuthBaseView {

  /**
   * 即将开始授权
   */
  void prepareAuth();

  /**
   * 授权开始
   */
  void startAuth();

  /**
   * 授权结束
   */
  void finishAuth();

}
