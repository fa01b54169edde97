/*
 * Sets the banner image holder to GONE when the attached animation ends, so it no longer takes
 * layout space. Animator also calls onAnimationEnd after a cancel.
 */
package cn.norvevik.liveapp.main.album;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ImageHolderHideListener extends AnimatorListenerAdapter {
    final SceneAlbumDetailActivity activity;

    ImageHolderHideListener(SceneAlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.imageViewHolder.setVisibility(View.GONE);
    }
}
