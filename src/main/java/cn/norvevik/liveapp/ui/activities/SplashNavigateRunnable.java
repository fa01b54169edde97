/*
 * Decides where the splash leads: the guide fragment when app prefs say a guide is needed,
 * otherwise routing of the launch intent.
 */
package cn.norvevik.liveapp.ui.activities;

import cn.norvevik.liveapp.prefs.AppInfoPrefs;

class SplashNavigateRunnable implements Runnable {
  final SplashActivity activity;

  SplashNavigateRunnable(SplashActivity activity) {
    this.activity = activity;
  }

  public void run() {
    if (AppInfoPrefs.getInstance().needsGuide()) {
      activity.showGuideFragment();
    } else {
      activity.routeLaunchIntent();
    }
  }
}
