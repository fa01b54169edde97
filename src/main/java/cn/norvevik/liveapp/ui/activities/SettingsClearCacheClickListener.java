/*
 * Forwards a debounced tap on the clear-cache entry to SettingsActivity.doClickClearCache, so a
 * burst of taps calls it only once.
 */
package cn.norvevik.liveapp.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SettingsClearCacheClickListener extends DebouncingOnClickListener {
  final SettingsActivity$$ViewBinder binder;

  final SettingsActivity activity;

  SettingsClearCacheClickListener(SettingsActivity$$ViewBinder binder, SettingsActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.doClickClearCache();
  }
}
