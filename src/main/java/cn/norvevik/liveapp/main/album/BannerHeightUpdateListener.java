/*
 * Sets the banner image holder's height from each integer value of the attached animator, and
 * fades the banner title as the height moves away from the resting imageHeight.
 */
package cn.norvevik.liveapp.main.album;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class BannerHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SceneAlbumDetailActivity activity;
    final int distance;

    BannerHeightUpdateListener(SceneAlbumDetailActivity activity, int distance) {
        this.activity = activity;
        this.distance = distance;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int animatedValue = (int) animation.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = activity.imageViewHolder.getLayoutParams();
        layoutParams.height = animatedValue;
        activity.imageViewHolder.setLayoutParams(layoutParams);

        if (distance != 0) {
            // Alpha is 1 at imageHeight and drops by 1 for every distance pixels above it. For
            // example, imageHeight 400, distance 100 and value 450 give 0.5. The distance check
            // avoids dividing by zero.
            float alpha = 1f - (float) (animatedValue - activity.imageHeight) / distance;
            activity.bannerTitle.setAlpha(alpha);
        }
    }
}
