/*
 * Forwards a debounced tap on the share screen's change-image control to
 * ShareFragment.changePushImage, so quick repeated taps call it once.
 */
package cn.norvevik.liveapp.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ShareChangePushImageClickListener extends DebouncingOnClickListener {
  final ShareFragment$$ViewBinder binder;

  final ShareFragment fragment;

  ShareChangePushImageClickListener(ShareFragment$$ViewBinder binder, ShareFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.changePushImage();
  }
}
