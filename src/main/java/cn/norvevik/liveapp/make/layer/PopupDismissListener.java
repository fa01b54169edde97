/*
 * When the text layout's popup closes, posts a FlagResetRunnable built from this listener to run
 * on the layout 100 ms later.
 */
package cn.norvevik.liveapp.make.layer;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final TextSceneLayout layout;

    PopupDismissListener(TextSceneLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onDismiss() {
        layout.postDelayed(new FlagResetRunnable(this), 100);
    }
}
