/*
 * Writes the size text computed by CacheSizeRunnable into the settings cache size label, on the
 * activity handler's thread.
 */
package cn.norvevik.liveapp.ui.activities;

class CacheSizeUpdateRunnable implements Runnable {
  final CacheSizeRunnable outer;

  final String text;

  CacheSizeUpdateRunnable(CacheSizeRunnable outer, String text) {
    this.outer = outer;
    this.text = text;
  }

  public void run() {
    outer.activity.cache_size_tv.setText(text);
  }
}
