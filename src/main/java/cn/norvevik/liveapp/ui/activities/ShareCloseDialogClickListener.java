/*
 * Forwards a debounced tap on the share screen's close control to ShareFragment.close_dialog, so
 * quick repeated taps call it once.
 */
package cn.norvevik.liveapp.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ShareCloseDialogClickListener extends DebouncingOnClickListener {
  final ShareFragment$$ViewBinder binder;

  final ShareFragment fragment;

  ShareCloseDialogClickListener(ShareFragment$$ViewBinder binder, ShareFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.close_dialog();
  }
}
