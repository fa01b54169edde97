/*
 * Plays the popup's closing sequence by asking the activity to animate the title, subtitle and
 * bottom views with the same decelerating settings and half the stored width. It closes the popup
 * through MainPopupAnimEndListener when the bottom view's animation finishes.
 */
package cn.norvevik.liveapp.ui.activities;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.PopupWindow;
import android.widget.TextView;

class MainPopupAnimRunnable implements Runnable {
  final MainActivity activity;
  final TextView titleView;
  final int width;
  final TextView subtitleView;
  final View bottomView;
  final PopupWindow popupWindow;

  MainPopupAnimRunnable(MainActivity activity, TextView titleView, int width, TextView subtitleView, View bottomView, PopupWindow popupWindow) {
    this.activity = activity;
    this.titleView = titleView;
    this.width = width;
    this.subtitleView = subtitleView;
    this.bottomView = bottomView;
    this.popupWindow = popupWindow;
  }

  @Override
  public void run() {
      activity.animateView(titleView, 0, width/2, 1, 0, 0, new DecelerateInterpolator());
      activity.animateView(subtitleView, 0, width/2, 1, 0, 100, new DecelerateInterpolator());
      // Only the bottom view's animation gets the end listener, so the popup is dismissed when
      // that animation ends rather than when the title's ends.
      activity.animateView(bottomView, 0, width/2, 1, 0, 100, new DecelerateInterpolator())
              .setListener(new MainPopupAnimEndListener(this));
  }
}
