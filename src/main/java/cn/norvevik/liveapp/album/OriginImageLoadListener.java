/*
 * Image-loading listener for OriginImageActivity: when the load it is attached to ends, it starts
 * loading the original from url into activity.image. Success and failure both make the same call,
 * so the original is still fetched when the first load fails.
 */
package cn.norvevik.liveapp.album;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class OriginImageLoadListener extends SimpleImageLoadingListener {
    final OriginImageActivity activity;
    final String url;

    OriginImageLoadListener(OriginImageActivity activity, String url) {
      this.activity = activity;
      this.url = url;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
      activity.loadOriginal(activity.image, url);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
      activity.loadOriginal(activity.image, url);
    }
  }
