/*
 * Measures the image loader's disk cache directory, formats the byte count, and hands the text to
 * the activity's handler so CacheSizeUpdateRunnable shows it.
 */
package cn.norvevik.liveapp.ui.activities;

import cn.norvevik.library.utils.FileUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

class CacheSizeRunnable implements Runnable {
  final SettingsActivity activity;

  CacheSizeRunnable(SettingsActivity activity) {
    this.activity = activity;
  }

  public void run() {
    File file = ImageLoader.getInstance().getDiskCache().getDirectory();
    try {
      long cacheSize = FileUtils.getDirectorySize(file);
      String size = FileUtils.formatFileSize(cacheSize);
      activity.handler.post(new CacheSizeUpdateRunnable(this, size));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
