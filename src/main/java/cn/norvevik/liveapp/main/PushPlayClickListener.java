/*
 * Debounced click handler for the push dialog's play view. It calls the activity's play, which
 * marks the message read, may open a preview and finishes the activity.
 */
package cn.norvevik.liveapp.main;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PushPlayClickListener extends DebouncingOnClickListener {
  final PushTemplateActivity$$ViewBinder binder;

  final PushTemplateActivity activity;

  PushPlayClickListener(PushTemplateActivity$$ViewBinder binder, PushTemplateActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override public void doClick(View p0) {
    activity.play();
  }
}
