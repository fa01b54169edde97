/*
 * Debounced click handler that forwards a click on the close view to AddFormActivity.close;
 * doClick reads only the activity, not the stored binder.
 */
package cn.norvevik.liveapp.make.templatepage;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FormClickListener extends DebouncingOnClickListener {
  final AddFormActivity$$ViewBinder binder;

  final AddFormActivity activity;

  FormClickListener(AddFormActivity$$ViewBinder binder, AddFormActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.close(view);
  }
}
