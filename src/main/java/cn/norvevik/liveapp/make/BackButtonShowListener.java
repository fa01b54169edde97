/*
 * Makes the maker activity's back button visible as soon as an animation starts, so a show
 * animation is seen from its first frame.
 */
package cn.norvevik.liveapp.make;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class BackButtonShowListener extends AnimatorListenerAdapter {
    final MakerActivity activity;

    BackButtonShowListener(MakerActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onAnimationStart(Animator animation) {
        activity.mBackButton.setVisibility(View
                .VISIBLE);
    }
}
