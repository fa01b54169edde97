/*
 * ViewDragHelper asks these methods during a drag: only the label may be captured, and each
 * position it proposes is clamped.
 */
package cn.norvevik.liveapp.make.widget;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

/**
 * Lets only the button's label be dragged, kept inside the button's bounds.
 */
class BombDragCallback extends ViewDragHelper.Callback {

    final BombButton button;

    BombDragCallback(BombButton button) {
        this.button = button;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        return child == button.label;
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        // Keeps left within [0, button width - label width]. With widths 200 and 50, a left of 180
        // becomes 150 and a left of -10 becomes 0.
        return Math.min(Math.max(left, 0), button.getWidth() - child.getWidth());
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        return Math.min(Math.max(top, 0), button.getHeight() - child.getHeight());
    }
}
