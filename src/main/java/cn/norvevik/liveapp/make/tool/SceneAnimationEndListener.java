/*
 * When the pane's animation ends, empties the scene adapter and detaches this listener from the
 * pane's animator.
 */
package cn.norvevik.liveapp.make.tool;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SceneAnimationEndListener extends AnimatorListenerAdapter {
    final SceneToolLayout layout;

    SceneAnimationEndListener(SceneToolLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layout.adapter.clear();
        // View.animate returns the same animator each time, so clearing here stops later pane
        // animations from emptying the adapter again.
        layout.getPane().animate().setListener(null);
    }
}
