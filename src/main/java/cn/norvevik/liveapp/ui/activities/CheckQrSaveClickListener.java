/*
 * Routes a debounced tap to CheckQRCodeActivity.save with the tapped view, so a burst of taps
 * calls save once rather than several times.
 */
package cn.norvevik.liveapp.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CheckQrSaveClickListener extends DebouncingOnClickListener {
  final CheckQRCodeActivity$$ViewBinder binder;

  final CheckQRCodeActivity activity;

  CheckQrSaveClickListener(CheckQRCodeActivity$$ViewBinder binder, CheckQRCodeActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.save(view);
  }
}
