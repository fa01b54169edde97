/*
 * Keeps the push dialog's loading indicator in step with an image load. The indicator is shown
 * when loading starts and hidden when the load completes, fails or is cancelled. It is reached
 * through the activity's bound loadView field, which unbind sets to null.
 */
package cn.norvevik.liveapp.main;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class PushImageLoadingListener implements ImageLoadingListener {
  final PushTemplateActivity activity;

  PushImageLoadingListener(PushTemplateActivity activity) {
    this.activity = activity;
  }

  @Override public void onLoadingStarted(String s, View view) {
    activity.loadView.setVisibility(View.VISIBLE);
  }

  @Override public void onLoadingFailed(String s, View view, FailReason failReason) {
    // The null check covers callbacks that arrive after onDestroy has unbound the activity's
    // views.
    if (activity.loadView != null) activity.loadView.setVisibility(View.GONE);
  }

  @Override public void onLoadingComplete(String s, View view, Bitmap bitmap) {
    if (activity.loadView != null) activity.loadView.setVisibility(View.GONE);
  }

  @Override public void onLoadingCancelled(String s, View view) {
    if (activity.loadView != null) activity.loadView.setVisibility(View.GONE);
  }
}
