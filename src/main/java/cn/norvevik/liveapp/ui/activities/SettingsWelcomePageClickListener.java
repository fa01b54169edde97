/*
 * Forwards a debounced tap on the welcome page entry to SettingsActivity.welcome_page, so a burst
 * of quick taps calls it only once.
 */
package cn.norvevik.liveapp.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SettingsWelcomePageClickListener extends DebouncingOnClickListener {
  final SettingsActivity$$ViewBinder binder;

  final SettingsActivity activity;

  SettingsWelcomePageClickListener(SettingsActivity$$ViewBinder binder, SettingsActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.welcome_page();
  }
}
