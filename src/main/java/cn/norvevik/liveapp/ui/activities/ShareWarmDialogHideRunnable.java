/*
 * Hides the fragment's sharedwarmdialog view: while attached it starts the up-exit animation, then
 * sets the view gone and starts the supplied animation.
 */
package cn.norvevik.liveapp.ui.activities;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.norvevik.liveapp.R;

class ShareWarmDialogHideRunnable implements Runnable {
  final ShareFragment fragment;

  final Animation animation;

  ShareWarmDialogHideRunnable(ShareFragment fragment, Animation animation) {
    this.fragment = fragment;
    this.animation = animation;
  }

  public void run() {
    // Loading the animation needs the activity as context, so it is skipped once the fragment is
    // detached.
    if (fragment.getActivity() != null) {
      Animation gotoupAnimation = AnimationUtils.loadAnimation(fragment.getActivity(),
          R.anim.app_up_exit);
      fragment.sharedwarmdialog.startAnimation(gotoupAnimation);
    }
    fragment.sharedwarmdialog.setVisibility(View.GONE);
    fragment.sharedwarmdialog.startAnimation(animation);
    fragment.sharedwarmdialog.setVisibility(View.GONE);
  }
}
