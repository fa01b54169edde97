/*
 * Removes a prompt view from its container when one particular animator ends, and can also finish
 * the hosting activity at that point. The end callback compares the finished animation with the
 * stored animator, so only that animator's end removes the view.
 */
package cn.norvevik.liveapp.make.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.ViewGroup;

/**
 * 动画结束时自动移除提示视图的类
 */
final class AnimationEndRemover extends AnimatorListenerAdapter {

    final Animator animator;
    final ViewGroup container;
    final PromptView promptView;
    final boolean finishActivity;

    AnimationEndRemover(Animator animator, ViewGroup container, PromptView promptView, boolean finishActivity) {
        this.animator = animator;
        this.container = container;
        this.promptView = promptView;
        this.finishActivity = finishActivity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (animation == animator) {
            container.removeView(promptView);
        }

        if (finishActivity) {
            ((Activity) container.getContext()).finish();
        }
    }
}
