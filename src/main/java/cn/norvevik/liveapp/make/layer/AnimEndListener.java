/*
 * When the animation ends, the text view's background returns to the outline selector resource,
 * replacing any color drawable the animation left there.
 */
package cn.norvevik.liveapp.make.layer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import cn.norvevik.liveapp.R;

class AnimEndListener extends AnimatorListenerAdapter {
    final TextSceneLayout layout;

    AnimEndListener(TextSceneLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layout.textView.setBackgroundResource(R.drawable.selector_live_text_outline);
    }
}
