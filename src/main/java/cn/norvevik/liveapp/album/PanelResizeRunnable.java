/*
 * Deferred sizing step for FolderSelectPanel: it sets rootView to four fifths of width and, when
 * the measured height exceeds two thirds of height, caps it there and moves the popup to yOffset.
 */
package cn.norvevik.liveapp.album;

import android.view.ViewGroup;

class PanelResizeRunnable implements Runnable {
    final FolderSelectPanel panel;
    final int width;
    final int height;
    final int yOffset;

    PanelResizeRunnable(FolderSelectPanel panel, int width, int height, int yOffset) {
        this.panel = panel;
        this.width = width;
        this.height = height;
        this.yOffset = yOffset;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams layoutParams = panel.rootView.getLayoutParams();
        layoutParams.width = width * 4 / 5;
        int currentHeight = panel.rootView.getHeight();
        // getHeight is 0 before layout, so the cap needs a measured view. Example: height 1920
        // gives a cap of 1280, so a 1500-pixel panel shrinks to 1280; update with -1 sizes keeps
        // the popup's size while forcing the move.
        if (currentHeight > height * 2 / 3) {
            layoutParams.height = height * 2 / 3;
            panel.rootView.setLayoutParams(layoutParams);
            panel.popupWindow.update(0, yOffset, -1, -1, true);
        }
    }
}
