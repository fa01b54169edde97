/*
 * When the owning ScrollAnimator's animator set ends, this posts a RepeatRunnable to that
 * animator's view, so the decision to play again runs as a later message.
 */
package cn.norvevik.liveapp.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimationEndListener extends AnimatorListenerAdapter {

  final ScrollAnimator owner;

  AnimationEndListener(ScrollAnimator owner) {
    this.owner = owner;
  }

  @Override
  public void onAnimationEnd(final Animator animation) {
    owner.view.post(new RepeatRunnable(this, animation));
  }

}
