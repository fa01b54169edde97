/*
 * Computes the editing scene size once the input-method layout reports its content height, then
 * prepares the editor. The scene keeps aspectRatio as height over width and is fitted into the
 * area below the toolbar and indicator with at least 8dp side margins. Its width then fixes scale
 * against a 640-wide design. Finally the three tool panes are pushed out of view, the pager is set
 * up, and loadScenes gets the intent, refilled from saved state on restore.
 */
package cn.norvevik.liveapp.make;

import android.os.Bundle;

import cn.norvevik.liveapp.Logger;
import cn.norvevik.liveapp.CrashHandler;

class LayoutMeasureTask implements Runnable {
    final MakerActivity activity;
    final Bundle savedState;

    LayoutMeasureTask(MakerActivity activity, Bundle savedState) {
        this.activity = activity;
        this.savedState = savedState;
    }

    @Override
    public void run() {
        Logger.info("contentHeight:" + activity.mInputMethodLayout.getContentHeight());
        // First candidate: content height less toolbar, indicator and 44dp, with the width derived
        // as height / aspectRatio.
        int height = activity.mInputMethodLayout.getContentHeight() - activity.toolbarHeight - activity.indicatorHeight - (int) (44 * activity.density);
        int w = (int) (height / activity.aspectRatio + 0.5f);

        // Width cap leaving 44dp per side; e.g. screenWidth 1080 at density 3 gives maxWidth 816,
        // and aspectRatio 1.5 gives maxHeight 1224.
        int maxWidth = activity.screenWidth - (int) (88 * activity.density);
        int maxHeight = (int) (maxWidth * activity.aspectRatio + 0.5f);
        // The larger of the two candidates is kept; the next two checks only shrink it.
        if (height > maxHeight) {
            activity.sceneHeight = height;
            activity.sceneWidth = w;
        } else {
            activity.sceneHeight = maxHeight;
            activity.sceneWidth = maxWidth;
        }
        int padding = (int) (8 * activity.density);
        maxHeight = activity.mInputMethodLayout.getContentHeight() - activity.toolbarHeight - activity.indicatorHeight - padding;
        if (activity.sceneHeight > maxHeight) {
            w = (int) ((maxHeight / activity.aspectRatio) + 0.5f);
            activity.sceneHeight = maxHeight;
            activity.sceneWidth = w;
        }

        // Keeps at least 8dp per side; e.g. screenWidth 1080, density 3 and sceneWidth 1070 leave
        // 5 px per side, under 24, so the width becomes 1032.
        if ((activity.screenWidth - activity.sceneWidth) / 2 < padding) {
            activity.sceneWidth = activity.screenWidth - 2 * padding;
            activity.sceneHeight = (int) (activity.sceneWidth * activity.aspectRatio + 0.5f);
        }
        // A 640 px wide scene gives scale 1.0; a width of 1032 gives 1.6125.
        activity.scale = activity.sceneWidth * 1.0f / 640;
        Logger.info("width:" + activity.sceneWidth + " height:" + activity.sceneHeight + " scale:" + activity.scale);

        // Each pane is translated down by its own height, so it sits just out of its resting
        // place.
        activity.mTextToolLayout.getPane().setTranslationY(
                activity.mTextToolLayout.getPane().getHeight());
        activity.mImageToolLayout.getPane().setTranslationY(
                activity.mImageToolLayout.getPane().getHeight());
        activity.mSceneToolLayout.getPane().setTranslationY(
                activity.mSceneToolLayout.getPane().getHeight());
        activity.setupViewPager();

        String content = null;
        int initialIndex = 0;

        // On restore, the saved json goes back into the intent as extra_live_data before
        // loadScenes reads it.
        if (savedState != null) {
            content = savedState.getString("json_data");
            initialIndex = savedState.getInt("current_item");
            activity.getIntent().putExtra("extra_live_data", content);
            CrashHandler.getInstance().resetLive();
        }
        // Restore mode is on when there is saved state or the intent carries extra_recreated true.
        activity.loadScenes(activity.getIntent(), savedState != null
                || activity.getIntent().getBooleanExtra("extra_recreated", false), initialIndex);
    }
}
