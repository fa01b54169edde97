/*
 * Runnable that calls SettingsActivity.refreshUpdateIcon on whatever thread or handler runs it.
 */
package cn.norvevik.liveapp.ui.activities;

class SettingsRefreshRunnable implements Runnable {
  final SettingsActivity activity;

  SettingsRefreshRunnable(SettingsActivity activity) {
    this.activity = activity;
  }

  public void run() {
    activity.refreshUpdateIcon();
  }
}
