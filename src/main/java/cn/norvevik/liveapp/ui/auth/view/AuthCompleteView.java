/*
 * A BaseView with one extra callback, onAuthDone, and nothing else.
 */
package cn.norvevik.liveapp.ui.auth.view;

import cn.norvevik.liveapp.ui.base.BaseView;

public interface AuthCompleteView extends BaseView {

  void onAuthDone();
}
