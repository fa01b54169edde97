/*
 * Scales the whole BackSceneLayout evenly on both axes to each frame's animated value, which must
 * be a Float or the cast throws ClassCastException.
 */
package cn.norvevik.liveapp.make.layer;

import android.animation.ValueAnimator;

class BackScaleListener implements ValueAnimator.AnimatorUpdateListener {
    final BackSceneLayout layout;

    BackScaleListener(BackSceneLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        layout.setScaleX((float) animation.getAnimatedValue());
        layout.setScaleY((float) animation.getAnimatedValue());
    }
}
