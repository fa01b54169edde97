/*
 * Forwards each click, after the debouncing base class has filtered rapid repeats, to
 * WebViewActivity.btReturn() on the activity it was built with.
 */
package cn.norvevik.liveapp.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BtReturnClickListener extends DebouncingOnClickListener {
  final WebViewActivity$$ViewBinder binder;

  final WebViewActivity activity;

  BtReturnClickListener(WebViewActivity$$ViewBinder binder, WebViewActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.btReturn();
  }
}
