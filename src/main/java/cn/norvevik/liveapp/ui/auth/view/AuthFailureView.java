/*
 * Combines the authorization lifecycle callbacks and BaseView with a load-failure callback.
 */
package cn.norvevik.liveapp.ui.auth.view;

import cn.norvevik.liveapp.ui.base.BaseView;

public interface AuthFailureView extends AuthBaseView, BaseView {

  /**
   * 授权信息获取失败
   */
  void onLoadFailed();
}
