/*
 * Moves a view vertically by writing each animated int from a ValueAnimator into the view's top
 * margin, so animating from 0 to a negative value slides it upward.
 */
package cn.norvevik.liveapp.make.music;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

class MarginUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SelectMusicActivity activity;
    final View targetView;

    MarginUpdateListener(SelectMusicActivity activity, View targetView) {
        this.activity = activity;
        this.targetView = targetView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires the view's parent to give it margin layout params. Setting the params
        // back is what asks for a new layout, because changing the field alone does not.
        final ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) targetView.getLayoutParams();
        margin.topMargin = (int) animation.getAnimatedValue();
        targetView.setLayoutParams(margin);
    }
}
