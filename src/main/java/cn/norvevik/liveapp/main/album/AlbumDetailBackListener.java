/*
 * Sends a tap on the album detail back control to AlbumDetailActivity.onBackClick through
 * ButterKnife's DebouncingOnClickListener, which drops a click that follows another too closely.
 */
package cn.norvevik.liveapp.main.album;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AlbumDetailBackListener extends DebouncingOnClickListener {
  final AlbumDetailActivity$$ViewBinder binder;
  final AlbumDetailActivity activity;

  AlbumDetailBackListener(AlbumDetailActivity$$ViewBinder binder, AlbumDetailActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onBackClick(view);
  }
}
