/*
 * On each frame of an integer animator, sets the content background drawable's alpha and turns it
 * into a 0 to 1 fraction. The web view, the title bar and any visible offline view follow that
 * fraction, while the image holder cross-fades against them.
 */
package cn.norvevik.liveapp.main.album;

import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;

import cn.norvevik.liveapp.Logger;

class ContentFadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SceneAlbumDetailActivity activity;
    final ColorDrawable drawable;

    ContentFadeUpdateListener(SceneAlbumDetailActivity activity,  ColorDrawable drawable) {
        this.activity = activity;
        this.drawable = drawable;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int alpha = (int) animation.getAnimatedValue();
        drawable.setAlpha(alpha);
        Logger.debug("alpha=" + alpha);
        // setBackground exists from API 16. This branch uses it only above 16 and uses
        // setBackgroundDrawable otherwise.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            activity.contentLayout.setBackground(drawable);
        } else {
            activity.contentLayout.setBackgroundDrawable(drawable);
        }

        // For example, alpha 51 gives fraction 0.2, so those views show at 20% and the image
        // holder can go to 0.8.
        float fraction = (float) alpha / 255;
        activity.webView.setAlpha(fraction);
        activity.titleHolder.setAlpha(fraction);
        if (activity.networkDisabledView.isShown()) {
            activity.networkDisabledView.setAlpha(fraction);
        }

        // A hidden image holder is first made visible at alpha 0, so it does not appear fully
        // opaque before the cross-fade sets its alpha.
        if (!activity.imageViewHolder.isShown()) {
            activity.imageViewHolder.setAlpha(0f);
            activity.imageViewHolder.setVisibility(View.VISIBLE);
        }

        // The holder follows 1 - fraction only while it is below full opacity. Once it reaches 1,
        // it stays at 1.
        if (activity.imageViewHolder.getAlpha() < 1.0f) {
            activity.imageViewHolder.setAlpha(1.0f - fraction);
        }
    }
}
