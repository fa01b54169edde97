/*
 * Forwards a debounced tap on the feedback entry to SettingsActivity.enterFeedback, so a burst of
 * quick taps calls it only once.
 */
package cn.norvevik.liveapp.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SettingsFeedbackClickListener extends DebouncingOnClickListener {
  final SettingsActivity$$ViewBinder binder;

  final SettingsActivity activity;

  SettingsFeedbackClickListener(SettingsActivity$$ViewBinder binder, SettingsActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.enterFeedback();
  }
}
