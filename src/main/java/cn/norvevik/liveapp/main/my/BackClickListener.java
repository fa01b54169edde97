/*
 * Relays a click on its view to the activity's back method and passes along the clicked view.
 * DebouncingOnClickListener drops any further click that arrives in the same main-loop pass.
 */
package cn.norvevik.liveapp.main.my;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BackClickListener extends DebouncingOnClickListener {
  final MoreMenuDetailsActivity$$ViewBinder binder;
  final MoreMenuDetailsActivity activity;

  BackClickListener(MoreMenuDetailsActivity$$ViewBinder binder, MoreMenuDetailsActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.back(view);
  }
}
