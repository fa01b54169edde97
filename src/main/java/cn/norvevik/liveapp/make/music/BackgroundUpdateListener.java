/*
 * Turns each animated int from a ValueAnimator into an opaque gray, using that value for red,
 * green and blue, and paints the activity's search box with it.
 */
package cn.norvevik.liveapp.make.music;

import android.animation.ValueAnimator;
import android.graphics.Color;

class BackgroundUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SelectMusicActivity activity;

    BackgroundUpdateListener(SelectMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value must be an Integer, as ValueAnimator.ofInt produces; for example, 204
        // gives the color 0xFFCCCCCC.
        int background = (int) animation.getAnimatedValue();
        activity.searchBox.setBackgroundColor(Color.argb(255, background, background, background));
    }
}
