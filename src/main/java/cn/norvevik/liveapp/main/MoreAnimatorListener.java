/*
 * When the "more" button's animation ends, opens the category pop-up and then clears the listener,
 * so the later rotation reset does not open it again.
 */
package cn.norvevik.liveapp.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class MoreAnimatorListener extends AnimatorListenerAdapter {
  final TemplateFragment fragment;

  MoreAnimatorListener(TemplateFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override public void onAnimationEnd(Animator animation) {
    fragment.showMoreCategoryPopWindow();
    fragment.more.animate().setListener(null);
  }
}
