/*
 * Relays a debounced click to the fragment's enterUserAcount. The clicked view is not passed on,
 * so every view given this listener triggers the same call.
 */
package cn.norvevik.liveapp.main.my;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EnterAccountButtonListener extends DebouncingOnClickListener {
  final MyScenesFragment$$ViewBinder binder;
  final MyScenesFragment fragment;

  EnterAccountButtonListener(MyScenesFragment$$ViewBinder binder, MyScenesFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.enterUserAcount();
  }
}
