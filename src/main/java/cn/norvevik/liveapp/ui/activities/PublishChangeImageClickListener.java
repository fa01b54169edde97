/*
 * Forwards a debounced tap on the change-image control to
 * LiveAppPublishSettingActivity.changePushImage, so rapid repeated taps produce only one call.
 */
package cn.norvevik.liveapp.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PublishChangeImageClickListener extends DebouncingOnClickListener {
  final LiveAppPublishSettingActivity$$ViewBinder binder;

  final LiveAppPublishSettingActivity activity;

  PublishChangeImageClickListener(LiveAppPublishSettingActivity$$ViewBinder binder,
      LiveAppPublishSettingActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.changePushImage();
  }
}
