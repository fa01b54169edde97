/*
 * Spaces two tab labels after layout so that each sits centered in its half of the given total
 * width.
 */
package cn.norvevik.liveapp.ui.activities;

import android.widget.TextView;

import cn.norvevik.library.utils.ViewUtils;

class MainTabLayoutRunnable implements Runnable {
    final MainActivity activity;
    final int totalWidth;
    final TextView leftView;
    final TextView rightView;

    MainTabLayoutRunnable(MainActivity activity, int totalWidth, TextView leftView, TextView rightView) {
        this.activity = activity;
        this.totalWidth = totalWidth;
        this.leftView = leftView;
        this.rightView = rightView;
    }

    @Override
    public void run() {
        // centers each label within its half of the width
        int padding = (totalWidth / 2 - leftView.getWidth()) / 2;
        // For example, a total width of 720 and a label width of 160 give a padding of (360 − 160)
        // / 2 = 100. The left label gets it as its left margin and the right label as its right
        // margin; only the left label's width is measured.
        ViewUtils.setMargins(leftView, padding, 0, 0, 0);
        ViewUtils.setMargins(rightView, 0, 0, padding, 0);
    }
}
