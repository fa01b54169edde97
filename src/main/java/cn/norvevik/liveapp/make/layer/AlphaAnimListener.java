/*
 * Each animation frame sets the color drawable's alpha to the animator's integer value and
 * re-applies the drawable as the text view's background, so the animator must produce Integer
 * values.
 */
package cn.norvevik.liveapp.make.layer;

import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;

class AlphaAnimListener implements ValueAnimator.AnimatorUpdateListener {
    final TextSceneLayout layout;
    final ColorDrawable drawable;

    AlphaAnimListener(TextSceneLayout layout, ColorDrawable drawable) {
        this.layout = layout;
        this.drawable = drawable;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        drawable.setAlpha((int) animation.getAnimatedValue());
        // Above API 16 setBackground is used; API 16 and below use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            layout.textView.setBackground(drawable);
        } else {
            layout.textView.setBackgroundDrawable(drawable);
        }
    }
}
