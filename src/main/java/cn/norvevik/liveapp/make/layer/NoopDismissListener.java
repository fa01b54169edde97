/*
 * Dismiss listener for the image layout's popup that takes no action when the popup closes.
 */
package cn.norvevik.liveapp.make.layer;

import android.widget.PopupWindow;

class NoopDismissListener implements PopupWindow.OnDismissListener {
    final BaseImageSceneLayout layout;

    NoopDismissListener(BaseImageSceneLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onDismiss() {

    }
}
