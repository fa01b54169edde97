/*
 * Runs when the loading popup is dismissed. It cancels and resets the rotation, then detaches it
 * from the HUD's mRunner view, so no animation stays attached after the popup closes.
 */
package cn.norvevik.liveapp.make.widget;

import android.view.animation.RotateAnimation;
import android.widget.PopupWindow;

class LoadingDismissListener implements PopupWindow.OnDismissListener {

    final LoadingHUD hud;
    final RotateAnimation animation;

    LoadingDismissListener(LoadingHUD hud, RotateAnimation animation) {
        this.hud = hud;
        this.animation = animation;
    }

    @Override
    public void onDismiss() {
        animation.cancel();
        animation.reset();

        hud.mRunner.setAnimation(null);
    }
}
