/*
 * Sends a tap on the album detail more control to AlbumDetailActivity.onMoreClick through
 * ButterKnife's DebouncingOnClickListener, which drops a click that follows another too closely.
 */
package cn.norvevik.liveapp.main.album;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AlbumDetailMoreListener extends DebouncingOnClickListener {
  final AlbumDetailActivity$$ViewBinder binder;
  final AlbumDetailActivity activity;

  AlbumDetailMoreListener(AlbumDetailActivity$$ViewBinder binder, AlbumDetailActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onMoreClick(view);
  }
}
