/*
 * Forwards a debounced tap on the publish button to
 * LiveAppPublishSettingActivity.onPublishButtonClick; the debouncing base keeps a rapid double tap
 * from calling it twice.
 */
package cn.norvevik.liveapp.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PublishButtonClickListener extends DebouncingOnClickListener {
  final LiveAppPublishSettingActivity$$ViewBinder binder;

  final LiveAppPublishSettingActivity activity;

  PublishButtonClickListener(LiveAppPublishSettingActivity$$ViewBinder binder,
      LiveAppPublishSettingActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onPublishButtonClick();
  }
}
