/*
 * Forwards a debounced tap on the about screen's return control to AboutActivity.abouts_return, so
 * several quick taps reach the activity only once.
 */
package cn.norvevik.liveapp.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AboutReturnClickListener extends DebouncingOnClickListener {
  final AboutActivity$$ViewBinder binder;

  final AboutActivity activity;

  AboutReturnClickListener(AboutActivity$$ViewBinder binder, AboutActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.abouts_return();
  }
}
