/*
 * Receives the image picked for publishing, turns it into a URL the image loader can read, stores
 * it in the activity's imageUrl, and shows it in the publish image view.
 */
package cn.norvevik.liveapp.ui.activities;

import android.net.Uri;

import cn.norvevik.library.utils.FileUtils;
import cn.norvevik.liveapp.ui.widget.dialog.ImageChooserFragment;
import cn.norvevik.liveapp.utils.ImageOptions;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import cn.norvevik.liveapp.Logger;

class PublishImageChooserCallback implements ImageChooserFragment.ImageChooserCallback {
  final LiveAppPublishSettingActivity activity;

  PublishImageChooserCallback(LiveAppPublishSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onImageChosen(int reqId, @android.support.annotation.Nullable Uri chosenUri) {
    Logger.printf("onImageChose uri %s", chosenUri);
    if (chosenUri != null) {
      String str = chosenUri.toString();
      // A content URI is resolved to a file path and wrapped as a file-scheme URL; a file URI is
      // used as it is.
      if (str.startsWith("content://")) {
        activity.imageUrl = ImageDownloader.Scheme.FILE.wrap(FileUtils.getFilePathFromUri(activity, chosenUri));
      } else if (str.startsWith("file://")) {
        activity.imageUrl = str;
      }
    }
    // Other schemes and a null URI leave imageUrl unchanged, so the previous image is shown again.
    ImageLoader.getInstance().displayImage(activity.imageUrl, activity.publishImage, ImageOptions.getOptions());

  }

  @Override
  public void onImageCancelled(int reqId) {
  }
}
