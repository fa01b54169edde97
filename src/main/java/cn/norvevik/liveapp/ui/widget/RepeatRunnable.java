/*
 * Runs on the view's message queue after a ScrollAnimator set ends and decides whether to start it
 * again. It reads and updates the animator's shared fields through the listener's owner reference.
 */
package cn.norvevik.liveapp.ui.widget;

import android.animation.Animator;

class RepeatRunnable implements Runnable {
  
  final AnimationEndListener owner;
  final Animator animation;
  
  RepeatRunnable(AnimationEndListener owner, Animator animation) {
    this.owner = owner;
    this.animation = animation;
  }
  
  @Override
  public void run() {
    // Repeat the animation only if it is still
    // running. If reset, it won't.
    if (owner.owner.running) {
      
      if (owner.owner.infinite) {
        owner.owner.animatorSet.start();
        if (owner.owner.userListener != null) {
          owner.owner.userListener.onAnimationRepeat(animation);
        }
      }
      // If not infinite, count down
      else {
        // Decrementing before the check makes repeatCount the total number of plays. Starting from
        // 3, the first two ends bring it to 2 and then 1, and each restarts the set. The third end
        // brings it to 0 and stops, for three plays in all.
        owner.owner.remainingRepeats--;
        
        if (owner.owner.remainingRepeats > 0) {
          owner.owner.animatorSet.start();
          if (owner.owner.userListener != null) {
            owner.owner.userListener.onAnimationRepeat(animation);
          }
        }
      }
      
    }
  }
}
