/*
 * On every global layout pass of the view tree, asks the input-method layout to re-check whether
 * the keyboard is showing.
 */
package cn.norvevik.liveapp.make.layer;

import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final InputMethodLayout layout;

    LayoutListener(InputMethodLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onGlobalLayout() {
        layout.checkKeyboardVisibility();
    }
}
