/*
 * Static helpers: a float clamp, and a one-shot layout hook that wraps the runnable in a listener
 * which unregisters itself before running it.
 */
package cn.norvevik.liveapp.ui.widget.observableview;

import android.view.View;

/**
 * Small helpers for views that follow scrolling.
 */
public final class ObservableViewHelper {

    private ObservableViewHelper() {
    }

    /**
     * value limited to [min, max].
     */
    public static float clamp(float value, float min, float max) {
        // With min above max the result is always max.
        return Math.min(max, Math.max(min, value));
    }

    /**
     * Runs runnable once, after the next layout pass of view.
     */
    public static void addOnGlobalLayoutListener(View view, Runnable runnable) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new OnceLayoutListener(view, runnable));
    }
}
