/*
 * One-shot global layout listener: on the first layout callback it removes itself from the view's
 * tree observer and then runs the stored runnable, so later layouts never run it again.
 */
package cn.norvevik.liveapp.ui.widget.observableview;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Removes itself at the first layout pass, then runs the runnable.
 */
class OnceLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final View view;
    final Runnable runnable;

    OnceLayoutListener(View view, Runnable runnable) {
        this.view = view;
        this.runnable = runnable;
    }

    @Override
    public void onGlobalLayout() {
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        runnable.run();
    }
}
