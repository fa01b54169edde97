/*
 * Gesture handling for a BombButton. A press is claimed only inside the button's label, and each
 * completed tap schedules a BombExplodeRunnable for four seconds later.
 */
package cn.norvevik.liveapp.make.widget;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 炸弹按钮的手势监听和处理类
 */
class BombGestureListener extends GestureDetector.SimpleOnGestureListener {

    final BombButton button;

    BombGestureListener(BombButton button) {
        this.button = button;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        Rect rect = new Rect();
        // getHitRect fills the label's bounds in its parent's coordinates; onDown returns true
        // only when the press point falls inside them.
        button.label.getHitRect(rect);

        return rect.contains((int) e.getX(), (int) e.getY());
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // 如果用户点击了这个按钮，那么 4 秒后应用就要 Crash
        button.postDelayed(new BombExplodeRunnable(this), 4000);

        return true;
    }
}
