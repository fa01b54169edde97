/*
 * Sends a tap on the scene album detail back control to SceneAlbumDetailActivity.onBackClick
 * through ButterKnife's DebouncingOnClickListener, which drops a click that follows another too
 * closely.
 */
package cn.norvevik.liveapp.main.album;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SceneAlbumDetailBackListener extends DebouncingOnClickListener {
  final SceneAlbumDetailActivity$$ViewBinder binder;
  final SceneAlbumDetailActivity activity;

  SceneAlbumDetailBackListener(SceneAlbumDetailActivity$$ViewBinder binder,
      SceneAlbumDetailActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onBackClick(view);
  }
}
