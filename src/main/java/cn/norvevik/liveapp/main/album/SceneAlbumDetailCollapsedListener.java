/*
 * Clears the activity's isTitleShown flag only when the collapse animation ends, so the flag stays
 * true while the animation runs. Animator also calls onAnimationEnd after a cancel.
 */
package cn.norvevik.liveapp.main.album;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SceneAlbumDetailCollapsedListener extends AnimatorListenerAdapter {
  final SceneAlbumDetailActivity activity;

  SceneAlbumDetailCollapsedListener(SceneAlbumDetailActivity activity) {
    this.activity = activity;
  }

  @Override public void onAnimationEnd(Animator animation) {
    activity.isTitleShown = false;
  }
}
