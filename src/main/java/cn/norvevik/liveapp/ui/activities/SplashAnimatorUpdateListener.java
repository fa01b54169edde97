/*
 * Cross-fades from the animator's float: photo alpha is one minus it and guide alpha equals it, so
 * 0.25 gives 0.75 and 0.25.
 */
package cn.norvevik.liveapp.ui.activities;

import android.animation.ValueAnimator;

class SplashAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  final SplashActivity activity;

  SplashAnimatorUpdateListener(SplashActivity activity) {
    this.activity = activity;
  }

  public void onAnimationUpdate(ValueAnimator animation) {
    float ratio = (Float) animation.getAnimatedValue();
    activity.flashPhoto.setAlpha(1 - ratio);
    activity.guideContainer.setAlpha(ratio);
  }
}
