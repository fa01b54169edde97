/*
 * Forwards a debounced tap on the QQ share target to ShareFragment.qq_shared, so rapid repeated
 * taps call it once.
 */
package cn.norvevik.liveapp.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ShareQqClickListener extends DebouncingOnClickListener {
  final ShareFragment$$ViewBinder binder;

  final ShareFragment fragment;

  ShareQqClickListener(ShareFragment$$ViewBinder binder, ShareFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.qq_shared();
  }
}
