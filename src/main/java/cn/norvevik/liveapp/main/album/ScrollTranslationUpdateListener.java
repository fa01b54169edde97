/*
 * Moves the scroll view vertically to each value of the attached animator. The Float cast needs a
 * float animator; any other value type fails the cast.
 */
package cn.norvevik.liveapp.main.album;

import android.animation.ValueAnimator;

class ScrollTranslationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SceneAlbumDetailActivity activity;

    ScrollTranslationUpdateListener(SceneAlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        activity.scrollView.setTranslationY((Float) animation.getAnimatedValue());
    }
}
