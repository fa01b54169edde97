/*
 * Forwards a debounced tap on the publish settings back control to
 * LiveAppPublishSettingActivity.onBackButtonClick, so a quick double tap does not run it twice.
 */
package cn.norvevik.liveapp.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PublishBackClickListener extends DebouncingOnClickListener {
  final LiveAppPublishSettingActivity$$ViewBinder binder;

  final LiveAppPublishSettingActivity activity;

  PublishBackClickListener(LiveAppPublishSettingActivity$$ViewBinder binder,
      LiveAppPublishSettingActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onBackButtonClick();
  }
}
