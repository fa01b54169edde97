/*
 * Makes Enter on the login fields act like the confirm button. On key-down it hides the keyboard,
 * then logs in only if the confirm view is enabled.
 */
package cn.norvevik.liveapp.ui.auth;

import android.view.KeyEvent;
import android.view.View;

import cn.norvevik.liveapp.utils.AppUtil;

class LoginKeyListener implements View.OnKeyListener {
  final LoginMainFragment fragment;

  LoginKeyListener(LoginMainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    boolean consume = false;
    if (keyCode == KeyEvent.KEYCODE_ENTER) {
      if (event.getAction() == KeyEvent.ACTION_DOWN) {
        //隐藏输入法
        AppUtil.hideSoftInput(fragment.getActivity());
        //登录
        if (fragment.confirmView.isEnabled()) {
          fragment.onConfirmClick();
        }
        // Only Enter's key-down is consumed; its key-up and every other key return false, so the
        // field handles them normally.
        consume = true;
      }
    }
    return consume;
  }
}
