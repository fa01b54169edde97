/*
 * Handles the pull-down stretch of the detail banner. While the page is at the top, a downward
 * drag is intercepted: it enlarges the image holder, shifts the scroll view and fades the banner
 * title. On release, the extra height goes to SceneAlbumDetailActivity.animateImageHeight.
 * isActive gates the stretch; it is set by down events and downward moves and cleared by the
 * scroll listener.
 */
package cn.norvevik.liveapp.main.album;

import android.view.MotionEvent;
import android.view.ViewGroup;

import cn.norvevik.liveapp.ui.widget.TouchInterceptionFrameLayout;
import cn.norvevik.liveapp.Logger;

class SceneAlbumDetailTouchListener implements TouchInterceptionFrameLayout.ScrollInterceptionListener {
    final SceneAlbumDetailActivity activity;

    SceneAlbumDetailTouchListener(SceneAlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInterceptTouch(MotionEvent ev, boolean moving, float diffX, float diffY) {
        Logger.debug("shouldInterceptTouchEvent->diffY=" + diffY);
        // Interception needs both animateEnter, which means scrollY was 0, and a downward drag;
        // otherwise the touch goes to the children. When isActive is false, the drag is still
        // intercepted but nothing moves.
        if (activity.animateEnter && diffY > 0) {
            if (activity.isActive) {
                ViewGroup.LayoutParams layoutParams = activity.imageViewHolder.getLayoutParams();
                // Movement is damped to a third of the drag. For example, diffY 150 adds 50 px of
                // height and 50 px of translation and gives title alpha 0.5. Any diffY of 300 or
                // more gives alpha 0.
                layoutParams.height = (int) (activity.imageHeight + diffY / 3);
                activity.imageViewHolder.setLayoutParams(layoutParams);
                activity.scrollView.setTranslationY(diffY / 3);
                float alpha = 1f - (Math.abs(diffY) / 300f);
                if (alpha < 0) {
                    alpha = 0f;
                }
                activity.bannerTitle.setAlpha(alpha);
            }
            return true;
        }
        // A new down event that is not intercepted sets isActive again for the next drag.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Logger.warn("MotionEvent.ACTION_DOWN....");
            activity.isActive = true;
        }
        return false;
    }

    @Override
    public void onInterceptionStart(MotionEvent ev) {
        Logger.warn("onDownMotionEvent...");
    }

    @Override
    public void onInterceptionScroll(MotionEvent ev, float diffX, float diffY) {
        Logger.debug("onMoveMotionEvent->diffY=" + diffY);
        // A zero or downward move also sets isActive, so a drag that began before the scroll
        // listener cleared it can resume the stretch.
        if (diffY >= 0) {
            activity.isActive = true;
        }
    }

    @Override
    public void onInterceptionEnd(MotionEvent ev) {
        Logger.warn("onUpOrCancelMotionEvent...");
        // This is the stretch still applied on release. For example, height 450 over imageHeight
        // 400 gives 50.
        int lastIncrement = activity.imageViewHolder.getHeight() - activity.imageHeight;
        SceneAlbumDetailActivity.animateImageHeight(activity, lastIncrement);
    }
}
