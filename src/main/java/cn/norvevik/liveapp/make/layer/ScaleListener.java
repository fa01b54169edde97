/*
 * Scales only the image view inside the layout, not the layout itself, evenly on both axes to each
 * frame's animated value, which must be a Float.
 */
package cn.norvevik.liveapp.make.layer;

import android.animation.ValueAnimator;

class ScaleListener implements ValueAnimator.AnimatorUpdateListener {
    final BaseImageSceneLayout layout;

    ScaleListener(BaseImageSceneLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        layout.imageView.setScaleX((float) animation.getAnimatedValue());
        layout.imageView.setScaleY((float) animation.getAnimatedValue());
    }
}
