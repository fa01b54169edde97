/*
 * Sends a debounced click on its view to the fragment's enterUserAcount, with no arguments. The
 * binder and fragment are fixed when the listener is built.
 */
package cn.norvevik.liveapp.main.my;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EnterAccountClickListener extends DebouncingOnClickListener {
  final MyScenesFragment$$ViewBinder binder;
  final MyScenesFragment fragment;

  EnterAccountClickListener(MyScenesFragment$$ViewBinder binder, MyScenesFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.enterUserAcount();
  }
}
