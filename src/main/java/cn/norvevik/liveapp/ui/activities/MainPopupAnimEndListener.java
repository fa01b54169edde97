/*
 * Closes the popup window held by its parent runnable once the animation it is attached to ends.
 */
package cn.norvevik.liveapp.ui.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class MainPopupAnimEndListener extends AnimatorListenerAdapter {
  final MainPopupAnimRunnable parent;

  MainPopupAnimEndListener(MainPopupAnimRunnable parent) {
    this.parent = parent;
  }

  @Override
  public void onAnimationEnd(Animator animator) {
      parent.popupWindow.dismiss();
  }
}
