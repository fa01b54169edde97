/*
 * Sends a tap on the scene album detail more control to SceneAlbumDetailActivity.onMoreClick
 * through ButterKnife's DebouncingOnClickListener, which drops a click that follows another too
 * closely.
 */
package cn.norvevik.liveapp.main.album;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SceneAlbumDetailMoreListener extends DebouncingOnClickListener {
  final SceneAlbumDetailActivity$$ViewBinder binder;
  final SceneAlbumDetailActivity activity;

  SceneAlbumDetailMoreListener(SceneAlbumDetailActivity$$ViewBinder binder,
      SceneAlbumDetailActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onMoreClick(view);
  }
}
