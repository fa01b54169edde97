/*
 * Passes clicks, after the debouncing base class filters rapid repeats, to
 * ResetPasswordFragment.onResetPasswordClick() on the fragment given at construction.
 */
package cn.norvevik.liveapp.ui.auth;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ResetPasswordSubmitListener extends DebouncingOnClickListener {
  final ResetPasswordFragment$$ViewBinder binder;
  final ResetPasswordFragment fragment;

  ResetPasswordSubmitListener(final ResetPasswordFragment$$ViewBinder binder, final ResetPasswordFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    this.fragment.onResetPasswordClick();
  }
}
