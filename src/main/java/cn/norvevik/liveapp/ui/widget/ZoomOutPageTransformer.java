/*
 * Scales each page of a ViewPager by its distance from the centre, the same on both axes.
 */
package cn.norvevik.liveapp.ui.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shrinks pages as they move away from the centre, so the centred page stands out from the
 * neighbours peeking at its sides.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    /**
     * Scale of a page one full page or more away from the centre.
     */
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        // position is 0 for the centred page and -1 or 1 for a page one page width away.
        float distance = Math.min(1f, Math.abs(position));
        // Scale falls linearly from 1 to MIN_SCALE: position 0.5 gives 1 - 0.15 * 0.5 = 0.925, and
        // position -2 is clamped to 0.85.
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
