/*
 * Forwards a debounced click to the fragment's clickSetting. The view argument is not used, so
 * each view given this listener triggers the same call.
 */
package cn.norvevik.liveapp.main.my;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SettingClickListener extends DebouncingOnClickListener {
  final MyScenesFragment$$ViewBinder binder;
  final MyScenesFragment fragment;

  SettingClickListener(MyScenesFragment$$ViewBinder binder, MyScenesFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.clickSetting();
  }
}
