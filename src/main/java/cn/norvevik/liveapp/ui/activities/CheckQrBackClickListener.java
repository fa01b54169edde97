/*
 * Routes a debounced tap on the QR code check screen to CheckQRCodeActivity.onBackClick with the
 * tapped view, so repeated quick taps count once.
 */
package cn.norvevik.liveapp.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CheckQrBackClickListener extends DebouncingOnClickListener {
  final CheckQRCodeActivity$$ViewBinder binder;

  final CheckQRCodeActivity activity;

  CheckQrBackClickListener(CheckQRCodeActivity$$ViewBinder binder, CheckQRCodeActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onBackClick(view);
  }
}
