/*
 * Sets the activity's isTitleShown flag only when the expand animation ends, so it stays false
 * while the animation runs. Animator also calls onAnimationEnd after a cancel.
 */
package cn.norvevik.liveapp.main.album;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SceneAlbumDetailExpandedListener extends AnimatorListenerAdapter {
  final SceneAlbumDetailActivity activity;

  SceneAlbumDetailExpandedListener(SceneAlbumDetailActivity activity) {
    this.activity = activity;
  }

  @Override public void onAnimationEnd(Animator animation) {
    activity.isTitleShown = true;
  }
}
