/*
 * Ties the scene album detail layout to the scroll position. The image holder moves up with the
 * content, the banner title box resizes with scroll progress, and the title bar shows once
 * progress reaches the full scrollRange. It also sets the animateEnter and isActive flags, which
 * SceneAlbumDetailTouchListener reads to decide whether a downward drag may stretch the image.
 */
package cn.norvevik.liveapp.main.album;

import android.os.Build;
import android.view.ViewGroup;

import cn.norvevik.liveapp.ui.widget.observableview.ObservableScrollListener;
import cn.norvevik.liveapp.ui.widget.observableview.ScrollState;
import cn.norvevik.liveapp.Logger;

class SceneAlbumDetailScrollListener implements ObservableScrollListener {
    final SceneAlbumDetailActivity activity;

    SceneAlbumDetailScrollListener(SceneAlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        Logger.debug("onScrollChanged->scrollY=" + scrollY);
        // The negative translation moves the image holder up by the same number of pixels the
        // content has scrolled.
        activity.imageViewHolder.setTranslationY(-scrollY);

        float ratio = scrollY / activity.scrollRange;
        int scrollOffset = (int) (activity.scrollOffset * ratio);
        int bannerHeight = (int) (activity.bannerHeight * ratio);
        ViewGroup.LayoutParams layoutParams = activity.bannerTitle.getLayoutParams();
        // Below the full range, the title bar is hidden and the scaled offsets are kept. At or
        // past it, both offsets are clamped to their full values. For example, scrollY 300 with
        // scrollRange 200 uses bannerHeight and scrollOffset unchanged.
        if (ratio < 1) {
            activity.hideTitleBar();
        } else {
            activity.showTitleBar();
            bannerHeight = activity.bannerHeight;
            scrollOffset = activity.scrollOffset;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The params are set only when width or height actually differs, which avoids a layout
            // request on every scroll event.
            if ((layoutParams.width != activity.slideOffset - scrollOffset)
                || (layoutParams.height != activity.scrollMax - bannerHeight)) {
                layoutParams.width = activity.slideOffset - scrollOffset;
                layoutParams.height = activity.scrollMax - bannerHeight;
                activity.bannerTitle.setLayoutParams(layoutParams);
            }
        }

        // Only an unscrolled view, with scrollY 0, allows the pull-down stretch.
        if (scrollY == 0) {
            activity.animateEnter = true;
        } else {
            activity.animateEnter = false;
        }

        // Any scroll clears isActive. A new down event or a downward move must then set it again
        // before the stretch applies.
        activity.isActive = false;
    }

    @Override
    public void onScrollStart() {

    }

    @Override
    public void onScrollStateChanged(ScrollState scrollState) {

    }
}
