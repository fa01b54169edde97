/*
 * Logs the container's current width and height; both read zero until the view is laid out, so
 * when run is called decides what is logged.
 */
package cn.norvevik.liveapp.ui.activities;

import android.view.View;

import cn.norvevik.liveapp.Logger;

class ShareContainerSizeRunnable implements Runnable {
  final ShareFragment fragment;

  final View container;

  ShareContainerSizeRunnable(ShareFragment fragment, View container) {
    this.fragment = fragment;
    this.container = container;
  }

  public void run() {
    Logger.print("container.width = " + container.getWidth());
    Logger.print("container.height = " + container.getHeight());
  }
}
