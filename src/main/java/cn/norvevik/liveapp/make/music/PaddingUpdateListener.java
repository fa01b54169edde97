/*
 * Animates the activity's search field's end padding from ValueAnimator updates, keeping the given
 * start padding fixed and the top and bottom padding at zero.
 */
package cn.norvevik.liveapp.make.music;

import android.animation.ValueAnimator;

class PaddingUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SelectMusicActivity activity;
    final int paddingStart;

    PaddingUpdateListener(SelectMusicActivity activity, int paddingStart) {
        this.activity = activity;
        this.paddingStart = paddingStart;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int paddingEnd = (int) animation.getAnimatedValue();
        activity.search.setPadding(paddingStart, 0, paddingEnd, 0);
    }
}
