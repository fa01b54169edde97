/*
 * Sends a debounced click on the favorites screen's return control to
 * FavoriteActivity.onReturnBack, so a quick double tap runs the handler only once.
 */
package cn.norvevik.liveapp.ui.feed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FavoriteReturnClickListener extends DebouncingOnClickListener {
  final FavoriteActivity$$ViewBinder binder;
  final FavoriteActivity activity;

  FavoriteReturnClickListener(FavoriteActivity$$ViewBinder binder, FavoriteActivity activity) {

    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View p) {
    activity.onReturnBack();
  }
}
