/*
 * Runnable that closes the given PopupWindow when run, so a dismissal can be posted with a delay.
 */
package cn.norvevik.liveapp.make.widget;

import android.widget.PopupWindow;

final class DismissPopupRunnable implements Runnable {

    final PopupWindow window;

    DismissPopupRunnable(PopupWindow window) {
        this.window = window;
    }

    @Override
    public void run() {
        window.dismiss();
    }
}
