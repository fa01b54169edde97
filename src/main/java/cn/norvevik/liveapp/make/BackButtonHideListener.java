/*
 * Removes the maker activity's back button from layout when an animation ends, so it stays drawn
 * while the hide animation runs.
 */
package cn.norvevik.liveapp.make;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class BackButtonHideListener extends AnimatorListenerAdapter {
    final MakerActivity activity;

    BackButtonHideListener(MakerActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        activity.mBackButton.setVisibility(View.GONE);
    }
}
