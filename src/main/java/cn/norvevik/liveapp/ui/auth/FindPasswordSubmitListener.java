/*
 * Click handler for the find-password submit button. The debouncing base class filters rapid
 * repeat taps, and doClick passes the rest to the fragment's onFindPasswordClick.
 */
package cn.norvevik.liveapp.ui.auth;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FindPasswordSubmitListener extends DebouncingOnClickListener {
  final FindPasswordFragment$$ViewBinder viewBinder;

  final FindPasswordFragment fragment;

  FindPasswordSubmitListener(FindPasswordFragment$$ViewBinder viewBinder,
      FindPasswordFragment fragment) {
    this.viewBinder = viewBinder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View p0) {
    fragment.onFindPasswordClick();
  }
}
