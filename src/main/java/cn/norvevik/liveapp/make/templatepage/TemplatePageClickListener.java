/*
 * Debounced click handler, created by AddTemplatePageActivity$$ViewBinder, that calls
 * AddTemplatePageActivity.close for the close view. DebouncingOnClickListener ignores further
 * clicks until the current one has been handled.
 */
package cn.norvevik.liveapp.make.templatepage;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TemplatePageClickListener extends DebouncingOnClickListener {
  final AddTemplatePageActivity$$ViewBinder binder;

  final AddTemplatePageActivity activity;

  TemplatePageClickListener(AddTemplatePageActivity$$ViewBinder binder,
      AddTemplatePageActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.close(view);
  }
}
