/*
 * Debounced click handler for the forget-password link. It calls
 * LoginMainFragment.onForgetPasswordClick, and the base class filters rapid repeat taps.
 */
package cn.norvevik.liveapp.ui.auth;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoginForgetPasswordListener extends DebouncingOnClickListener {
  final LoginMainFragment$$ViewBinder viewBinder;

  final LoginMainFragment fragment;

  LoginForgetPasswordListener(LoginMainFragment$$ViewBinder viewBinder,
      LoginMainFragment fragment) {
    this.viewBinder = viewBinder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View p0) {
    fragment.onForgetPasswordClick();
  }
}
