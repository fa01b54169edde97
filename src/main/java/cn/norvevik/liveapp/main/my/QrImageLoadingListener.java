/*
 * Reads fragment.loadLayout afresh at each callback, so it acts on whatever view the fragment
 * holds at that moment. The URI and view passed in by the loader are not used.
 */
package cn.norvevik.liveapp.main.my;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows the loading indicator while the QR image loads and hides it again on success, failure or
 * cancel.
 */
class QrImageLoadingListener implements ImageLoadingListener {
  final QrCodeFragment fragment;

  QrImageLoadingListener(QrCodeFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onLoadingStarted(String s, View view) {
    fragment.loadLayout.setVisibility(View.VISIBLE);
  }

  @Override public void onLoadingFailed(String s, View view, FailReason failReason) {
    // The three end callbacks share one body: hide the indicator unless the field is null.
    if (fragment.loadLayout != null) fragment.loadLayout.setVisibility(View.GONE);
  }

  @Override public void onLoadingComplete(String s, View view, Bitmap bitmap) {
    if (fragment.loadLayout != null) fragment.loadLayout.setVisibility(View.GONE);
  }

  @Override public void onLoadingCancelled(String s, View view) {
    if (fragment.loadLayout != null) fragment.loadLayout.setVisibility(View.GONE);
  }
}
