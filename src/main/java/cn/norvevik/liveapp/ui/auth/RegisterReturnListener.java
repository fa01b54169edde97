/*
 * Passes clicks, after the debouncing base class filters rapid repeats, to
 * RegisterFragment.onReturnBackClick() on the fragment given at construction.
 */
package cn.norvevik.liveapp.ui.auth;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RegisterReturnListener extends DebouncingOnClickListener {
  final RegisterFragment$$ViewBinder binder;
  final RegisterFragment fragment;

  RegisterReturnListener(final RegisterFragment$$ViewBinder binder, final RegisterFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    this.fragment.onReturnBackClick();
  }
}
