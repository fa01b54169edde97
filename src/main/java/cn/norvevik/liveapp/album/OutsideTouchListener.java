/*
 * Touch handler for FolderSelectPanel that dismisses its popup when an ACTION_UP lands at a y, in
 * v's coordinates, above rootView's top; it returns true, so every touch is consumed.
 */
package cn.norvevik.liveapp.album;

import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener implements View.OnTouchListener {
    final FolderSelectPanel panel;

    OutsideTouchListener(FolderSelectPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int top = panel.rootView.getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < top) {
                panel.popupWindow.dismiss();
            }
        }
        return true;
    }
}
