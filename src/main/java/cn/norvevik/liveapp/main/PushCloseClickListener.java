/*
 * Debounced click handler for the push dialog's close view; it calls the activity's close, which
 * leaves through onBackPressed.
 */
package cn.norvevik.liveapp.main;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PushCloseClickListener extends DebouncingOnClickListener {
  final PushTemplateActivity$$ViewBinder binder;

  final PushTemplateActivity activity;

  PushCloseClickListener(PushTemplateActivity$$ViewBinder binder, PushTemplateActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override public void doClick(View p0) {
    activity.close();
  }
}
