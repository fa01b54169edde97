/*
 * Debounced close handler built by the scene album activity's view binder. doClick forwards the
 * tapped view to the activity's onCloseClick, and ButterKnife's debouncing base drops taps that
 * arrive before it re-enables itself.
 */
package cn.norvevik.liveapp.album;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SceneAlbumCloseClickListener extends DebouncingOnClickListener {
  final SceneAlbumTypeActivity$$ViewBinder binder;
  final SceneAlbumTypeActivity target;

  SceneAlbumCloseClickListener(SceneAlbumTypeActivity$$ViewBinder sceneAlbumTypeActivity$$ViewBinder, SceneAlbumTypeActivity sceneAlbumTypeActivity) {
    binder = sceneAlbumTypeActivity$$ViewBinder;
    target = sceneAlbumTypeActivity;
  }

  @Override
  public void doClick(
    View p0
  ) {
    target.onCloseClick(p0);
  }
}
